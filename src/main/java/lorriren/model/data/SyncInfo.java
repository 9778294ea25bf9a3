package lorriren.model.data;

/**
 * The backup state of the signed-in user's library at one moment, read from its {@link LibState}:
 * whether an upload runs, what is still to upload and what failed. A library that is not uploading
 * but still has media to upload waits for the next sync (pause reason 4).
 */
public final class SyncInfo {
    private final boolean syncing;
    private final int pendingCount;
    private final int unsyncableCount;
    private final int syncedCount;

    public SyncInfo(LibState state) {
        syncing = state.isUploading();
        unsyncableCount = state.getUploadFailCount();
        // Media that failed stay in the remaining count; they are reported as unsyncable instead.
        pendingCount = Math.max(0, state.getRemainMediaCount() - unsyncableCount);
        syncedCount = state.getUploadedCount();
    }

    public boolean isSyncing() {
        return syncing;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public int getUnsyncableCount() {
        return unsyncableCount;
    }

    public boolean isSyncFinished() {
        return !syncing && pendingCount == 0;
    }

    public boolean isCompleted() {
        return isSyncFinished();
    }

    public int getPauseReason() {
        return syncing || pendingCount == 0 ? 0 : 4;
    }

    public int getRecentSyncedCount() {
        return syncedCount;
    }
}
