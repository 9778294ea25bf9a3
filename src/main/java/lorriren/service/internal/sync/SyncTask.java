/*
 * Describes one unit of sync work for the priority queue: its type, a priority band, a creation
 * timestamp, and the local or stream id that result tasks carry. The factory methods are the only
 * way to create one, and each fixes the band that matches its type. compareTo makes the queue hand
 * out the highest band first and, within a band, decides by timestamp.
 */
package lorriren.service.internal.sync;

import androidx.annotation.NonNull;

import lorriren.model.data.MediaDir;

import java.util.List;

import solid.util.NumberUtils;

final class SyncTask implements Comparable<SyncTask> {
    /**
     * Bands: setting changes (10000) come before resume triggers (1000), and those come before
     * per-item results (100).
     */
    private static final int PRIORITY_RESUME = 1000;
    private static final int PRIORITY_RESULT = 100;
    private static final int PRIORITY_SETTING = 10000;

    public final SyncTaskType type;
    public final int priority;
    public final long timestamp;
    public final long localId;
    public final long streamId;
    /**
     * The directory lists are set only by ofSettingDirMonitor. For every other type they stay
     * null.
     */
    public List<MediaDir> oldDirs;
    public List<MediaDir> newDirs;

    static SyncTask ofDeltaImport() {
        return new SyncTask(PRIORITY_RESUME, SyncTaskType.RESUME_IMPORT, 0, 0);
    }

    static SyncTask ofSelfUpdate() {
        return new SyncTask(PRIORITY_RESUME, SyncTaskType.RESUME_SELF_UPDATE, 0, 0);
    }

    static SyncTask ofStreamUpdate() {
        return new SyncTask(PRIORITY_RESUME, SyncTaskType.RESUME_STREAM_UPDATE, 0, 0);
    }

    static SyncTask ofMd5() {
        return new SyncTask(PRIORITY_RESUME, SyncTaskType.RESUME_MD5, 0, 0);
    }

    static SyncTask ofCV() {
        return new SyncTask(PRIORITY_RESUME, SyncTaskType.RESUME_CV, 0, 0);
    }

    static SyncTask ofUpload() {
        return new SyncTask(PRIORITY_RESUME, SyncTaskType.RESUME_UPLOAD, 0, 0);
    }

    static SyncTask ofSettingDirMonitor(List<MediaDir> oldDirs, List<MediaDir> newDirs) {
        // The dir lists are stored as given; later changes to those lists are visible through this
        // task.
        SyncTask t = new SyncTask(PRIORITY_SETTING, SyncTaskType.SETTING_CHANGE_DIR_MONITOR, 0, 0);
        t.oldDirs = oldDirs;
        t.newDirs = newDirs;
        return t;
    }

    static SyncTask ofCVResult(boolean success, long localId) {
        return new SyncTask(PRIORITY_RESULT, success ? SyncTaskType.CV_SUCCESS : SyncTaskType.CV_FAIL, localId, 0);
    }

    static SyncTask ofUploadResult(boolean success, long localId) {
        return new SyncTask(PRIORITY_RESULT, success ? SyncTaskType.UPLOAD_SUCCESS : SyncTaskType.UPLOAD_FAIL, localId, 0);
    }

    static SyncTask ofMd5Result(long localId) {
        return new SyncTask(PRIORITY_RESULT, SyncTaskType.MD5_RESULT, localId, 0);
    }

    // -------- stream update
    static SyncTask ofStreamUpdateResult(boolean success, long streamId) {
        // Stream results carry streamId and leave localId at 0. The other result factories do the
        // reverse.
        return new SyncTask(PRIORITY_RESULT, success ? SyncTaskType.STREAM_UPDATE_SUCCESS : SyncTaskType.STREAM_UPDATE_FAIL, 0, streamId);
    }

    private SyncTask(int priority, SyncTaskType type, long localId, long streamId) {
        this.priority = priority;
        this.type = type;
        this.localId = localId;
        this.streamId = streamId;
        // The timestamp is taken at creation, so it reflects when the task was built, not when it
        // was offered.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public int compareTo(@NonNull SyncTask another) {
        // The order is reversed so that the higher priority sorts first. For example, with this at
        // 10000 and another at 1000, the result is -9000 and the setting task reaches the queue
        // head first. The bands are small, so the subtraction cannot overflow.
        if (another.priority != this.priority) return another.priority - this.priority;
        // Decides only between tasks of equal priority.
        return NumberUtils.compare(this.timestamp, another.timestamp);
    }

    @Override
    public String toString() {
        return "SyncTask{" +
                "type=" + type +
                ", localId=" + localId +
                ", streamId=" + streamId +
                ", priority=" + priority +
                ", timestamp=" + timestamp +
                ", oldDirs=" + oldDirs +
                ", newDirs=" + newDirs +
                '}';
    }

    /**
     * The RESUME_ types come from trigger factories, SETTING_CHANGE_DIR_MONITOR from the settings
     * factory, and the rest from the result factories.
     */
    enum SyncTaskType {
        RESUME_IMPORT,
        RESUME_SELF_UPDATE,
        RESUME_STREAM_UPDATE,
        RESUME_MD5,
        RESUME_CV,
        RESUME_UPLOAD,
        SETTING_CHANGE_DIR_MONITOR,
        CV_SUCCESS,
        CV_FAIL,
        UPLOAD_SUCCESS,
        UPLOAD_FAIL,
        MD5_RESULT,
        STREAM_UPDATE_SUCCESS,
        STREAM_UPDATE_FAIL
    }
}
