/*
 * Waits for a Settings2 result and hands it to a ResultCallback on the main thread. TaskRunnable
 * supplies the timeout path. Both paths clear the shared callback field and detach the task from
 * its SdkInstance listener set, so a later call on either path finds the callback null and does
 * nothing.
 */
package app.device.util;

import android.os.Handler;
import android.os.Looper;

import app.core.DataListener;
import app.core.ProcessInfo;
import app.core.ResultCallback;
import app.core.SdkInstance;
import app.core.SdkRegistry;
import app.core.Settings2;

public class MainThreadTask implements DataListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final long timeout;
    public ResultCallback callback;
    public ProcessInfo config;

    public MainThreadTask(long timeout, ResultCallback callback, ProcessInfo processInfo) {
        this.timeout = timeout;
        this.callback = callback;
        this.config = processInfo;
    }

    @Override
    public void deliver(final Settings2 settings2) {
        // Posting keeps onResult on the main looper whichever thread delivers the data.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (MainThreadTask.this.callback != null) {
                    MainThreadTask.this.callback.onResult(settings2);
                    MainThreadTask.detach(MainThreadTask.this);
                }
                MainThreadTask.this.callback = null;
            }
        });
    }

    /**
     * Uses the config flag to choose between the default instance and the one registered under the
     * app id converted to a string, then removes this task from that instance's listeners.
     */
    public static void detach(MainThreadTask task) {
        ProcessInfo config = task.config;
        if (config.useDefaultInstance) {
            ((SdkInstance) SdkRegistry.defaultInstance).listeners.remove(task);
        } else {
            ((SdkInstance) SdkRegistry.getInstance(String.valueOf(config.appId))).listeners.remove(task);
        }
    }
}
