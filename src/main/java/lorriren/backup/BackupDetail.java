package lorriren.backup;

/** Where the backup of one media stands: still queued or not. */
public class BackupDetail {
    public final Long mediaId;
    public final boolean pending;

    public BackupDetail(Long mediaId, boolean pending) {
        this.mediaId = mediaId;
        this.pending = pending;
    }

    @Override
    public String toString() {
        return "BackupDetail{mediaId=" + mediaId + ", pending=" + pending + "}";
    }
}
