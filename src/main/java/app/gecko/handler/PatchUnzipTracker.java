/*
 * Records the start and end times of unzipping the merged patch on the channel's ChannelInfo, with
 * the channel read from the chain's PatchUpdateType input. A chain-level failure goes into the
 * patched rename error field. Like the other trackers, it overwrites plain fields, so only the
 * latest run per channel is kept.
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

public class PatchUnzipTracker extends ChainListener {
    /**
     * Paired with onStart's patchMergedUnZipStart, this gives the unzip duration as end minus
     * start in milliseconds.
     */
    @Override
    public <T> void onEnd(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergedUnZipEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onError(Chain<T> task, ChainContext context, Throwable t) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergedCheckErr = Log.getStackTraceString(t);
    }

    @Override
    public <T> void onStart(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchMergedUnZipStart = System.currentTimeMillis();
    }

    @Override
    public <T> void onFinish(Chain<T> task, ChainContext context) {

    }

    /**
     * This hook runs for a chain failure, not a step failure, and keeps its stack trace in
     * patchedRenameErr.
     */
    @Override
    public <T> void onChainError(Chain<T> task, ChainContext context, Throwable t) {
        Pair<Uri, UpdatePackage> p = task.getInput(PatchUpdateType.class);
        DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).patchedRenameErr = Log.getStackTraceString(t);
    }
}
