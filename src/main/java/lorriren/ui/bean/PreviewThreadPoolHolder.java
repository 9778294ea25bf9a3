package lorriren.ui.bean;

import lorriren.ThreadPool;

/**
 * The "preview_thread_pool_spirit" bean: the one thread pool that the preview screens' models and
 * photo views share for finding and decoding their images.
 */
public class PreviewThreadPoolHolder {
    private final ThreadPool threadPool = new ThreadPool();

    public ThreadPool getThreadPool() {
        return threadPool;
    }
}
