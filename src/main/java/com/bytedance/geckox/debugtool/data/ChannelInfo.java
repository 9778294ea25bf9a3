package com.bytedance.geckox.debugtool.data;

import java.util.ArrayList;
import java.util.List;

/**
 * What the debug tool records of one channel's updates: the times (milliseconds) and errors (stack
 * trace text) of each step, and one record a download.
 */
public class ChannelInfo {
    public String accessKey;
    public String channel;
    public String process;

    public final List<DownloadRecord> fullDownloadRecord = new ArrayList<>();
    public final List<DownloadRecord> patchDownloadRecord = new ArrayList<>();

    public long fullUnZipStart;
    public long fullUnZipEnd;
    public String fullUnZipErr;
    public String fullRenameErr;

    public long patchMergeStart;
    public long patchMergeEnd;
    public String patchMergeErr;
    public long patchMergedCheckStart;
    public long patchMergedCheckEnd;
    public String patchMergedCheckErr;
    public long patchMergedUnZipStart;
    public long patchMergedUnZipEnd;
    public String patchedRenameErr;

    /** One download of a package file and the check of what it fetched. */
    public static class DownloadRecord {
        public String url;
        public long downloadStart;
        public long downloadEnd;
        public String downloadErr;
        public long checkStart;
        public long checkEnd;
        public String checkErr;
    }
}
