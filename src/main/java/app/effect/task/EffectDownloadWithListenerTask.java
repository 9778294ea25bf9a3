/*
 * Runs the batch download of EffectDownloadTask between onStart and onFinish calls on a
 * DownloadEffectListListener. The listener field must be a DownloadListenerWrapper whose wrapped
 * listener is a DownloadEffectListListener; otherwise the casts throw ClassCastException.
 */
package app.effect.task;

import android.os.Handler;

import app.context.EffectContext;
import app.listener.DownloadEffectListListener;
import app.repository.listener.DownloadListenerWrapper;

import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

public class EffectDownloadWithListenerTask extends EffectDownloadTask {
    public EffectTaskListener listener;

    public EffectDownloadWithListenerTask(EffectContext context, List<Effect> effects, String type, Handler handler, DownloadEffectExtra extra, EffectTaskListener listener) {
        super(context, effects, type, handler, extra);
        this.listener = listener;
    }
    
    public interface EffectTaskListener {

    }

    @Override
    public void execute() {
        if (listener != null) {
            ((DownloadEffectListListener) ((DownloadListenerWrapper) listener).listener).onStart();
        }
        super.execute();
        // onFinish follows as soon as super.execute returns, which is after the downloads are
        // committed, not necessarily after they complete.
        if (listener != null) {
            ((DownloadEffectListListener) ((DownloadListenerWrapper) listener).listener).onFinish();
        }
    }
}
