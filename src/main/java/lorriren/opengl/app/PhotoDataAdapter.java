/*
 * Keeps an index into a MediaSet and decodes the item at that index into a thumbnail bitmap for a
 * PhotoView. Each load cancels the previous decode and runs the item's requestImage job on one
 * shared background thread. It then posts the result to the main looper, where the result is kept
 * only if that decode was not cancelled and the index has not moved meanwhile. moveTo,
 * setCurrentPhoto and resume start loads, and pause cancels the pending one. The view reads
 * getCurrentBitmap while drawing and learns of a change through onCurrentImageUpdated.
 */
package lorriren.opengl.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lorriren.opengl.data.MediaItem;
import lorriren.opengl.data.MediaSet;
import lorriren.opengl.manager.GalleryHelper;
import lorriren.opengl.ui.PhotoView;
import lorriren.opengl.util.Path;
import lorriren.opengl.util.ThreadPool.CancelListener;
import lorriren.opengl.util.ThreadPool.JobContext;

/**
 * Stand-in for the GL photo viewer's model (a renderer is not rebuilt; see README): the photo at
 * the current index of a media set, decoded on a worker thread for the PhotoView.
 */
public class PhotoDataAdapter {
    /** A thumbnail that keeps its aspect, as MediaItem.getTargetSize names it. */
    private static final int TYPE_THUMBNAIL = 1;
    /**
     * One static single-thread executor serves every adapter. Decodes run one at a time in
     * submission order, and a cancelled job still holds its turn until its run returns.
     */
    private static final ExecutorService sDecoder = Executors.newSingleThreadExecutor();

    private final PhotoView mPhotoView;
    private final MediaSet mSource;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mCurrentIndex;
    private Bitmap mCurrentBitmap;
    /**
     * The decode started by the latest load, or null after pause; it is the only one that can
     * still be cancelled.
     */
    private DecodeContext mPending;
    private boolean mSelectedStateShow;
    private EPPageChangeListener mPageChangeListener;

    public interface EPPageChangeListener {
        void change(int pageIndex);
    }

    public PhotoDataAdapter(GalleryHelper helper, PhotoView view, MediaSet mediaSet, Path itemPath, int indexHint,
            int cameraIndex, boolean isPanorama, boolean isStaticCamera) {
        mPhotoView = view;
        mSource = mediaSet;
        // A negative hint becomes 0. No decode starts here, so the first image arrives only after
        // resume or another load.
        mCurrentIndex = Math.max(indexHint, 0);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    public boolean isInSelectState() {
        return mSelectedStateShow;
    }

    public void setSelectedStateShow(boolean show) {
        mSelectedStateShow = show;
        mPhotoView.invalidate();
    }

    public void setEPPageChangeListener(EPPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setCurrentPhoto(Path path, int indexHint) {
        // Unlike moveTo, this takes the index without a range check, reloads even when the index
        // is unchanged, and never calls the page listener.
        mCurrentIndex = indexHint;
        load();
    }

    /** Pages to index when the set holds it; returns whether the page changed. */
    public boolean moveTo(int index) {
        // Example: with 5 items and the current index at 4, moveTo(5) and moveTo(4) both return
        // false without loading, while moveTo(3) loads and reports page 3.
        if (index < 0 || index >= mSource.getMediaItemCount() || index == mCurrentIndex) return false;
        mCurrentIndex = index;
        load();
        // The listener hears of the change as soon as the decode starts, before the new bitmap
        // arrives.
        if (mPageChangeListener != null) mPageChangeListener.change(index);
        return true;
    }

    public void resume() {
        load();
    }

    public void pause() {
        if (mPending != null) mPending.cancel();
        mPending = null;
    }

    private void load() {
        pause();
        ArrayList<MediaItem> items = mSource.getMediaItem(mCurrentIndex, 1);
        // With no item, mPending stays null and the previous bitmap stays current.
        if (items.isEmpty()) return;
        final MediaItem item = items.get(0);
        final DecodeContext jc = new DecodeContext();
        // The index is captured so the main-thread check can tell whether the page moved during
        // the decode.
        final int index = mCurrentIndex;
        mPending = jc;
        sDecoder.execute(() -> {
            // Runs on the decoder thread. A null result still becomes the current bitmap, and the
            // view then draws no photo.
            final Bitmap bitmap = item.requestImage(TYPE_THUMBNAIL).run(jc);
            mMainHandler.post(() -> {
                // The cancel test covers pause and every later load, and the index test drops a
                // result whose page is no longer current.
                if (jc.isCancelled() || index != mCurrentIndex) return;
                mCurrentBitmap = bitmap;
                mPhotoView.onCurrentImageUpdated(item);
            });
        });
    }

    /** One decode's cancellation, which wakes its job through the listener the job set. */
    private static class DecodeContext implements JobContext {
        private volatile boolean mCancelled;
        private CancelListener mListener;

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }

        @Override
        public synchronized void setCancelListener(CancelListener listener) {
            // When cancel came before the job set its listener, the listener is called at once, so
            // the wake-up is not lost.
            mListener = listener;
            if (mCancelled && listener != null) listener.onCancel();
        }

        synchronized void cancel() {
            // The flag is volatile, so isCancelled on the decoder thread sees it without taking
            // the lock.
            mCancelled = true;
            if (mListener != null) mListener.onCancel();
        }
    }
}
