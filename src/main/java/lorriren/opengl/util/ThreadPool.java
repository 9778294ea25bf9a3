package lorriren.opengl.util;

/**
 * Stand-in for the GL photo viewer's job types (the viewer is not in the sources; see README): a
 * job decodes or downloads on a worker and checks its context for cancellation.
 */
public final class ThreadPool {

    private ThreadPool() {}

    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();

        void setCancelListener(CancelListener listener);
    }

    public interface CancelListener {
        void onCancel();
    }
}
