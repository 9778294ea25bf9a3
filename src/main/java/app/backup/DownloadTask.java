/*
 * Holds one download's path, id, progress state and optional error. The getters read the error's
 * code and human message, and fall back to a default when no error is attached.
 */
package app.backup;

import app.error.EpException;

public class DownloadTask {
    /**
     * Volatile, so a state written on one thread is visible to threads that read it, including
     * toString.
     */
    public volatile int state;
    public EpException errorInfo;
    public String taskId;
    public final String path;

    public DownloadTask(String id, String path) {
        this.taskId = id;
        this.path = path;
    }

    public int getErrorCode() {
        if (errorInfo != null) {
            return errorInfo.getErrorCode();
        }
        // 0 is returned when no error is attached.
        return 0;
    }

    public String getErrorMessage() {
        if (errorInfo != null && (errorInfo.getHumanMsg() != null)) {
            return errorInfo.getHumanMsg();
        }
        // Null both when there is no error and when the error has no human message.
        return null;
    }

    @Override
    public String toString() {
        return "path:" + path + "|id:" + taskId + "|state:" + state;
    }
}
