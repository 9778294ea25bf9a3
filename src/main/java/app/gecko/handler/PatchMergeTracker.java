/*
 * Records the start time, end time and error stack trace of the patch merge step on the
 * ChannelInfo of the patch package's channel. The channel comes from the UpdatePackage in the
 * chain's PatchUpdateType input; the URI half of the pair is not used. Each call overwrites the
 * previous value, so a channel keeps only its latest merge.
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

public class PatchMergeTracker extends ChainListener {
    @Override
    public <T> void onEnd(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergeEnd = System.currentTimeMillis();
    }

    /**
     * Log.getStackTraceString turns the throwable and its causes into one string that is stored on
     * the ChannelInfo.
     */
    @Override
    public <T> void onError(Chain<T> task, ChainContext context, Throwable t) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergeErr = Log.getStackTraceString(t);
    }

    @Override
    public <T> void onStart(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergeStart = System.currentTimeMillis();
    }

    @Override
    public <T> void onFinish(Chain<T> task, ChainContext context) {

    }
}
