package com.ss.android.ugc.effectmanager.common.task;

import internal.effect.sdk.manager.model.common.listener.DefaultRegistry;
import internal.effect.sdk.manager.model.common.listener.TaskListener;

public class SyncTask<T> {
    public TaskListener<T> listener;

    public void reset() {
    }

    public void notifyStart(SyncTask<T> syncTask) {
        TaskListener<T> currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onStart(syncTask);
        }
    }

    public void notifySuccess(SyncTask<T> syncTask, T t) {
        TaskListener<T> currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onSuccess(syncTask, t);
        }
    }

    public void notifyFailure(SyncTask<T> syncTask, DefaultRegistry defaultRegistry) {
        TaskListener<T> currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onFailure(syncTask, defaultRegistry);
        }
    }

    public void notifyProgress(SyncTask<T> syncTask, int i, long j) {
        TaskListener<T> currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onProgress(syncTask, i, j);
        }
    }
}
