/*
 * Stand-in for the effect SDK's fetch task (no registry serves that SDK): run, it fetches and
 * reports its progress (in percent and bytes) to the listener given.
 */
package effect.fetch.task;

public abstract class FetchTask<T> {
    public interface ProgressListener {
        void onProgress(int progress, long bytes);
    }

    public abstract T run(ProgressListener listener) throws Exception;
}
