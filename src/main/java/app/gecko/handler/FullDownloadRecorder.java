/*
 * Times each full-package download for the debug registry. The chain input is a pair of download
 * URI and update package: the package's channel picks the ChannelInfo, and the URI string
 * identifies the record. onStart has to run first, because it appends a new record with the start
 * time. onEnd and onError later find that record by URL to add the end time or the stack trace of
 * the failure.
 */
package app.gecko.handler;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.bytedance.geckox.debugtool.data.ChannelInfo.DownloadRecord;
import com.bytedance.geckox.model.UpdatePackage;

import debug.channel.DebugRegistry;
import app.core.gecko.update.FullUpdateType;
import app.core.pipeline.Chain;
import app.core.pipeline.ChainContext;
import app.core.pipeline.listener.ChainListener;

import java.util.List;

public class FullDownloadRecorder extends ChainListener {
    /**
     * If no record with this URL exists, for example because onStart never ran, nothing is
     * written.
     */
    @Override
    public <T> void onEnd(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(FullUpdateType.class);
        List<DownloadRecord> records = DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).fullDownloadRecord;
        DownloadRecord record = findRecordByUrl(records, p.first.toString());
        if (record != null) {
            record.downloadEnd = System.currentTimeMillis();
        }
    }

    @Override
    public <T> void onError(Chain<T> task, ChainContext context, Throwable t) {
        Pair<Uri, UpdatePackage> p = task.getInput(FullUpdateType.class);
        List<DownloadRecord> records = DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel()).fullDownloadRecord;
        DownloadRecord record = findRecordByUrl(records, p.first.toString());
        if (record != null) {
            record.downloadErr = Log.getStackTraceString(t);
        }
    }

    /**
     * Also stores the channel name on the ChannelInfo, which the dumper uses as a folder name.
     */
    @Override
    public <T> void onStart(Chain<T> task, ChainContext context) {
        Pair<Uri, UpdatePackage> p = task.getInput(FullUpdateType.class);
        ChannelInfo info = DebugRegistry.getInstance(context.id).getChannelInfo(p.second.getChannel());
        List<DownloadRecord> records = info.fullDownloadRecord;
        DownloadRecord record = new DownloadRecord();
        record.downloadStart = System.currentTimeMillis();
        record.url = p.first.toString();
        records.add(record);
        info.channel = p.second.getChannel();
    }

    /**
     * Returns the first record whose non-empty URL equals the given one, so if one URL was started
     * twice, its end and error both go to the earlier record. A null list or no match gives null.
     */
    public final DownloadRecord findRecordByUrl(List<DownloadRecord> records, String url) {
        if (records == null) return null;
        for (DownloadRecord record : records) {
            if (!TextUtils.isEmpty(record.url) && record.url.equals(url)) {
                return record;
            }
        }
        return null;
    }

    @Override
    public <T> void onFinish(Chain<T> task, ChainContext context) {

    }
}
