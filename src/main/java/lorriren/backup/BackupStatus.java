package lorriren.backup;

/**
 * Where the backup stands: how many items are still being synced.
 */
public class BackupStatus {
    private final int syncingCount;
    private int errorCount;

    public BackupStatus(int syncingCount) {
        this.syncingCount = syncingCount;
    }

    /** With the count of the uploads that failed. */
    public BackupStatus(int syncingCount, int errorCount) {
        this(syncingCount);
        this.errorCount = errorCount;
    }

    public int getSyncingCount() {
        return syncingCount;
    }

    /** 1 while media wait in the queue (syncing), else 0 (idle). */
    public int getState() {
        return syncingCount > 0 ? 1 : 0;
    }

    public int getRemainingCount() {
        return syncingCount;
    }

    /** The in-memory queue measures no speed and never pauses: 0 for each. */
    public long getSpeed() {
        return 0;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getPauseReasons() {
        return 0;
    }

    @Override
    public String toString() {
        return "BackupStatus{syncingCount=" + syncingCount + "}";
    }
}
