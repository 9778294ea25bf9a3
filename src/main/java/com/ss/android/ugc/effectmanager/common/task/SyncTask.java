/*
 * Keeps one optional listener and forwards start, success, failure and progress events to it; each
 * notify method does nothing while no listener is set. The task argument is passed through as
 * given, so it need not be this instance.
 */
package com.ss.android.ugc.effectmanager.common.task;

import app.common.task.ExceptionResult;
import app.common.task.SyncTaskListener;

public class SyncTask<T> {
    public SyncTaskListener<T> listener;

    /**
     * Empty here, so resetting keeps the listener.
     */
    public void reset() {
    }

    public void notifyStart(SyncTask<T> syncTask) {
        // Reading the field once means the null check and the call use the same listener even if
        // the field is reassigned in between.
        SyncTaskListener<T> currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onStart(syncTask);
        }
    }

    public void notifySuccess(SyncTask<T> syncTask, T t) {
        SyncTaskListener<T> currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onSuccess(syncTask, t);
        }
    }

    public void notifyFailure(SyncTask<T> syncTask, ExceptionResult defaultRegistry) {
        SyncTaskListener<T> currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onFailed(syncTask, defaultRegistry);
        }
    }

    public void notifyProgress(SyncTask<T> syncTask, int i, long j) {
        SyncTaskListener<T> currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onProgress(syncTask, i, j);
        }
    }
}
