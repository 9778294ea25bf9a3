/*
 * Lazily creates one shared executor whose looper thread runs the posted tasks.
 */
package app.common.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the push start-up's tasks, in order, on one background thread.
 */
public final class TaskExecutor {
    /**
     * The field is volatile so that getInstance's double-checked lock hands other threads a fully
     * built executor.
     */
    private static volatile TaskExecutor instance;

    private final Handler handler;

    private TaskExecutor() {
        HandlerThread thread = new HandlerThread("push-tasks");
        // The thread is started before getLooper, which waits until the looper exists. It is never
        // quit here.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        // Tasks run one at a time on that single thread, in the order their delays fall due.
        handler.postDelayed(task, delayMillis);
    }
}
