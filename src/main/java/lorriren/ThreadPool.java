package lorriren;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the preview's image and download jobs on background threads. Each job gets its {@link Task}, which it
 * asks whether it was cancelled; a cancel also tells the task's listener, so that a blocking read can stop.
 */
public class ThreadPool {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Told once when the task it listens to is cancelled. */
    public interface CancelListener {
        void onCancel();
    }

    /** The work of a job; it returns its result, or stops early once its task is cancelled. */
    public interface Job<T> {
        T run(Task task);
    }

    /** A submitted job's handle. */
    public static final class Task {
        private volatile boolean cancelled;
        private CancelListener listener;
        private Future<?> future;

        public boolean isCancelled() {
            return cancelled;
        }

        /** Cancels the job; the listener is told, and the job sees isCancelled() from then on. */
        public void cancel() {
            CancelListener toTell;
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
                toTell = listener;
            }
            if (toTell != null) {
                toTell.onCancel();
            }
            if (future != null) {
                future.cancel(false);
            }
        }

        /** Sets the one listener (null removes it); a listener set after the cancel is told at once. */
        public void addCancelListener(CancelListener listener) {
            boolean tellNow;
            synchronized (this) {
                this.listener = listener;
                tellNow = cancelled && listener != null;
            }
            if (tellNow) {
                listener.onCancel();
            }
        }
    }

    private final ExecutorService executor;

    public ThreadPool() {
        this(Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));
    }

    public ThreadPool(ExecutorService executor) {
        this.executor = executor;
    }

    /** Runs the job on one of the pool's threads. */
    public <T> Task submit(final Job<T> job) {
        final Task task = new Task();
        task.future = executor.submit(() -> {
            if (!task.isCancelled()) {
                job.run(task);
            }
        });
        return task;
    }

    /** The executor shared by the screens' own background steps. */
    public static Executor backgroundExecutor() {
        return BACKGROUND;
    }
}
