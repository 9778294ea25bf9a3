package lorriren.backup;

/**
 * Where the backup stands: how many items are still being synced.
 */
public class BackupStatus {
    private final int syncingCount;

    public BackupStatus(int syncingCount) {
        this.syncingCount = syncingCount;
    }

    public int getSyncingCount() {
        return syncingCount;
    }

    @Override
    public String toString() {
        return "BackupStatus{syncingCount=" + syncingCount + "}";
    }
}
