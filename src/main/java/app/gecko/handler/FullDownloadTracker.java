/*
 * Times the check step that follows a full-package download, writing check start, end and error
 * into the download record for the package's channel. It does not look records up by URL: every
 * callback takes the last record in the list. So it relies on the download recorder's onStart
 * having appended that record for the same channel before the check begins.
 */
package app.gecko.handler;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.bytedance.geckox.model.UpdatePackage;

import debug.channel.DebugRegistry;
import app.core.gecko.update.FullUpdateType;
import app.core.pipeline.Chain;
import app.core.pipeline.ChainContext;
import app.core.pipeline.listener.ChainListener;

import java.util.List;

public class FullDownloadTracker extends ChainListener {
    @Override
    public <T> void onEnd(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(FullUpdateType.class);
        List<ChannelInfo.DownloadRecord> records = DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).fullDownloadRecord;
        // With a list of three records, size - 1 is 2, so the newest record gets the end time.
        ChannelInfo.DownloadRecord record = records.get(records.size() - 1);
        record.checkEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onError(Chain<T> task, ChainContext context, Throwable t) {
        Pair<Uri, UpdatePackage> p = task.getInput(FullUpdateType.class);
        List<ChannelInfo.DownloadRecord> records = DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).fullDownloadRecord;
        ChannelInfo.DownloadRecord record = records.get(records.size() - 1);
        record.checkErr = Log.getStackTraceString(t);
    }

    /**
     * An empty record list makes this call get(-1), which throws IndexOutOfBoundsException.
     */
    @Override
    public <T> void onStart(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(FullUpdateType.class);
        List<ChannelInfo.DownloadRecord> records = DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).fullDownloadRecord;
        ChannelInfo.DownloadRecord record = records.get(records.size() - 1);
        record.checkStart = System.currentTimeMillis();
    }

    @Override
    public <T> void onFinish(Chain<T> task, ChainContext context) {

    }
}
