/*
 * Holds the fields that describe one update task: group, version, timestamp, source record, URL,
 * local path and checksum.
 */
package debug.channel;

import android.util.Pair;

import app.core.gecko.record.ChannelRecordUnit;

import java.util.List;

public class UpdateTaskInfo {
    public String groupName;
    public Long version;
    public Long timestamp;
    public ChannelRecordUnit source;
    public String url;
    public String path;
    public String checksum;

    /**
     * The tamp argument is stored as timestamp and md5 as checksum.
     */
    public UpdateTaskInfo(String groupName, Long version, Long tamp, ChannelRecordUnit source, String url, String path, List<Pair<String, String>> headers, String md5) {
        this.groupName = groupName;
        this.version = version;
        this.timestamp = tamp;
        this.source = source;
        this.url = url;
        this.path = path;
        this.checksum = md5;
    }
}
