package app.common.task;

import com.ss.android.ugc.effectmanager.common.task.SyncTask;

/**
 * Follows one SyncTask: its start, progress, result, failure or cancel.
 */
public interface SyncTaskListener<T> {
    void onStart(SyncTask<T> task);

    void onProgress(SyncTask<T> task, int progress, long bytes);

    void onSuccess(SyncTask<T> task, T result);

    void onFailed(SyncTask<T> task, ExceptionResult error);

    void onCancel(SyncTask<T> task);
}
