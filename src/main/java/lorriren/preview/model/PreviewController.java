package lorriren.preview.model;

import java.io.File;

import lorriren.FullImageData;
import lorriren.ThreadPool;
import lorriren.model.data.Media;
import lorriren.model.media.MediaUtils;
import lorriren.preview.MediaList;
import lorriren.preview.cview.PhotoView;

/**
 * The model behind a paging {@link PhotoView}: which item of the {@link MediaList} shows, and its
 * image. Moving to an item tags the view with it (the rect provider's key when the preview flies
 * back) and finds the item's file on the thread pool; the view decodes it once it is set.
 */
public class PreviewController {
    private final ThreadPool threadPool;
    private final PhotoView view;
    private MediaList<?> mediaList;
    private int currentIndex = -1;
    private ThreadPool.Task loadTask;
    private boolean paused;

    public PreviewController(ThreadPool threadPool, PhotoView view) {
        this.threadPool = threadPool;
        this.view = view;
    }

    public void setMediaList(MediaList<?> mediaList) {
        this.mediaList = mediaList;
    }

    /** The index shown, or -1 while the list is empty. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Shows the item at index, pulled into the list (7 of 5 items shows the last, -1 the first);
     * an empty list shows nothing. A new index tells the view of the page change; the image loads
     * again when the index changes, or when reload.
     */
    public void setCurrentIndex(int index, boolean reload) {
        int size = mediaList == null ? 0 : mediaList.size();
        int next = size == 0 ? -1 : Math.max(0, Math.min(index, size - 1));
        if (next == currentIndex && !reload) {
            return;
        }
        boolean moved = next != currentIndex;
        currentIndex = next;
        view.setTag(mediaList == null ? null : mediaList.get(next));
        if (moved) {
            view.onPageChanged(next);
        } else {
            view.setPosition(next);
        }
        if (!paused) {
            load();
        }
    }

    /** Whether the item at index is a video, which a tap plays instead of toggling the bars. */
    public boolean isVideo(int index) {
        Object item = mediaList == null ? null : mediaList.get(index);
        return item instanceof Media && ((Media) item).isVideo();
    }

    public void pause() {
        paused = true;
        cancelLoad();
    }

    public void resume() {
        paused = false;
        load();
    }

    /** Stops loading and forgets the list. */
    public void destroy() {
        pause();
        mediaList = null;
        currentIndex = -1;
    }

    private void load() {
        cancelLoad();
        final int index = currentIndex;
        final Object item = mediaList == null ? null : mediaList.get(index);
        if (!(item instanceof Media)) {
            return;
        }
        loadTask = threadPool.submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(final ThreadPool.Task task) {
                File file = MediaUtils.getLocalFile((Media) item);
                final FullImageData image = file == null ? null : new FullImageData(file.getPath());
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!task.isCancelled() && index == currentIndex) {
                            view.setFullImage(image);
                        }
                    }
                });
                return null;
            }
        });
    }

    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }
}
