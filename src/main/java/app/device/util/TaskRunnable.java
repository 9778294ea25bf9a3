/*
 * Timeout action for a MainThreadTask: if no result has been delivered yet, it reports onTimeout,
 * detaches the task and clears the callback, so a late deliver is ignored.
 */
package app.device.util;

import app.core.ResultCallback;

public class TaskRunnable implements Runnable {
    public final MainThreadTask task;

    public TaskRunnable(MainThreadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ResultCallback callback = task.callback;
        if (callback != null) {
            callback.onTimeout();
            MainThreadTask.detach(task);
        }
        task.callback = null;
    }
}
