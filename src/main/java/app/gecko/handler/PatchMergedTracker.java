/*
 * Times the check run on the merged patch result and records its error, on the ChannelInfo for the
 * patch package's channel. All three callbacks read the channel from the PatchUpdateType input.
 * They write plain fields, so a later run on the same channel replaces earlier values.
 */
package app.gecko.handler;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import debug.channel.DebugRegistry;
import app.core.gecko.update.PatchUpdateType;
import app.core.pipeline.Chain;
import app.core.pipeline.ChainContext;
import app.core.pipeline.listener.ChainListener;

public class PatchMergedTracker extends ChainListener {
    @Override
    public <T> void onEnd(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergedCheckEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onError(Chain<T> task, ChainContext context, Throwable t) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergedCheckErr = Log.getStackTraceString(t);
    }

    /**
     * Only start is set here; if neither onEnd nor onError follows, the end and error fields keep
     * their earlier values.
     */
    @Override
    public <T> void onStart(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergedCheckStart = System.currentTimeMillis();
    }

    @Override
    public <T> void onFinish(Chain<T> task, ChainContext context) {

    }
}
