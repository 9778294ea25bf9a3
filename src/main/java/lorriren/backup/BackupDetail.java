package lorriren.backup;

/** Where the backup of one media stands: still queued or not. */
public class BackupDetail {
    public final Long mediaId;
    public final boolean pending;
    /** 1 once the media is backed up (out of the queue), else 0. */
    public final int state;
    /** The upload's percent: the queue tells only queued (0) or done (100). */
    public final int progress;
    /** The upload's bytes a second; the queue does not measure it. */
    public final long speed = 0;

    public BackupDetail(Long mediaId, boolean pending) {
        this.state = pending ? 0 : 1;
        this.progress = pending ? 0 : 100;
        this.mediaId = mediaId;
        this.pending = pending;
    }

    @Override
    public String toString() {
        return "BackupDetail{mediaId=" + mediaId + ", pending=" + pending + "}";
    }
}
