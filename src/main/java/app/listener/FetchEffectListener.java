package app.listener;

import app.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

/**
 * Told of one effect's download: its start, and the effect once it is there or the failure.
 */
public interface FetchEffectListener {
    void onSuccess(Object effect);

    void onStart(Effect effect);

    void onFail(Effect effect, ExceptionResult error);
}
