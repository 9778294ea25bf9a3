/*
 * Holds the several images of one photo and draws the best one present. Drawing prefers the GIF,
 * then the decoded full bitmap, then the screen nail's bitmap, then the thumbnail's. refresh,
 * called from init, layout and reset, starts one decode of the full image on the thread pool once
 * a pool, a full image and a laid-out size all exist. The decode publishes its bitmap under this
 * object's lock only if its task was not cancelled and the full image was not replaced.
 * setFullImage and release drop that bitmap.
 */
package lorriren.preview.cview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import lorriren.FullImageData;
import lorriren.GifData;
import lorriren.RenderTracker;
import lorriren.ScreenNail;
import lorriren.ThreadPool;
import lorriren.ThumbnailData;

/**
 * The images of the photo a view shows: a GIF, else the full image once decoded, else the screen
 * nail, else the thumbnail. The full image is decoded on the thread pool at the largest size
 * that the view's zoom can show, and dropped again when the view pauses.
 */
public class ImageManager {
    private final PhotoView view;
    private final ZoomController zoomController;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ThreadPool threadPool;
    private ThumbnailData thumbnail;
    private ScreenNail screennail;
    private FullImageData fullImage;
    private GifData gif;
    /**
     * Written on a pool thread and read while drawing, so it is volatile.
     */
    private volatile Bitmap fullBitmap;
    /**
     * Stays set after its decode finishes and is cleared only by recycleTiles. So each full image
     * is decoded at most once until then, even when the decode gave no bitmap.
     */
    private ThreadPool.Task decodeTask;
    private int viewWidth;
    private int viewHeight;

    public ImageManager(PhotoView view, ZoomController zoomController) {
        this.view = view;
        this.zoomController = zoomController;
    }

    public void init(ThreadPool threadPool) {
        this.threadPool = threadPool;
        // Lets a full image that was set before the pool existed start decoding.
        refresh();
    }

    public ThumbnailData getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ThumbnailData thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ScreenNail getScreennail() {
        return screennail;
    }

    public void setScreennail(ScreenNail screennail) {
        this.screennail = screennail;
    }

    public FullImageData getFullImage() {
        return fullImage;
    }

    public void setFullImage(FullImageData fullImage) {
        this.fullImage = fullImage;
        // Cancels the old image's decode and drops its bitmap, but starts no decode; reset, init
        // or layout must follow.
        recycleTiles();
    }

    public void setGif(GifData gif) {
        this.gif = gif;
    }

    /** Starts decoding the full image if it is set and not decoded yet. */
    public void reset() {
        refresh();
    }

    /** The size of the photo, from the best image known; null when there is none. */
    public Point getImageSize() {
        // A drawable with no intrinsic size reports a width below one, so the size then comes from
        // the other images.
        if (gif != null && gif.drawable.getIntrinsicWidth() > 0) {
            return new Point(gif.drawable.getIntrinsicWidth(), gif.drawable.getIntrinsicHeight());
        }
        if (fullImage != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the file's header; an unreadable file leaves outWidth non-positive and
            // falls through to the bitmaps.
            BitmapFactory.decodeFile(fullImage.path, options);
            if (options.outWidth > 0) {
                return new Point(options.outWidth, options.outHeight);
            }
        }
        Bitmap bitmap = bestBitmap();
        return bitmap == null ? null : new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    public void layout(int left, int top, int right, int bottom) {
        viewWidth = right - left;
        viewHeight = bottom - top;
        refresh();
    }

    public void draw(Canvas canvas, Rect bounds) {
        drawInRect(canvas, bounds);
    }

    public void drawForDrag(Canvas canvas, Rect area) {
        drawInRect(canvas, area);
    }

    public void drawInRect(Canvas canvas, Rect rect) {
        if (rect == null || rect.isEmpty()) {
            return;
        }
        if (gif != null) {
            gif.drawable.setBounds(rect);
            gif.drawable.draw(canvas);
            if (gif.drawable instanceof Animatable) {
                Animatable animatable = (Animatable) gif.drawable;
                if (!animatable.isRunning()) {
                    animatable.start();
                }
                // Asks for another frame, so the GIF keeps animating while it is drawn.
                view.postInvalidateOnAnimation();
            }
            return;
        }
        Bitmap bitmap = bestBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    /** Drops the decoded full image; the smaller images stay. */
    public void recycleTiles() {
        if (decodeTask != null) {
            decodeTask.cancel();
            decodeTask = null;
        }
        // Shares the lock with the decode job's publish step. A bitmap being published cannot land
        // after this clears it.
        synchronized (this) {
            fullBitmap = null;
        }
    }

    public void release() {
        recycleTiles();
        thumbnail = null;
        screennail = null;
        fullImage = null;
        gif = null;
    }

    /** Decodes the full image again when it was dropped. */
    public void refresh() {
        final FullImageData data = fullImage;
        // Runs without a pool, before layout, or while a bitmap or task already exists.
        if (data == null || threadPool == null || fullBitmap != null || decodeTask != null
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // A 1080 x 1920 view asks for at most 4320 x 7680, the detail visible at full zoom.
        final int maxWidth = Math.round(viewWidth * ZoomController.MAX_SCALE);
        final int maxHeight = Math.round(viewHeight * ZoomController.MAX_SCALE);
        decodeTask = threadPool.submit(new ThreadPool.Job<Bitmap>() {
            @Override
            public Bitmap run(ThreadPool.Task task) {
                Bitmap bitmap = decode(data.path, maxWidth, maxHeight);
                synchronized (ImageManager.this) {
                    // data is the image this job started with. If setFullImage swapped it
                    // meanwhile, the result is thrown away.
                    if (!task.isCancelled() && data == fullImage) {
                        fullBitmap = bitmap;
                        RenderTracker.requestRender();
                        view.postInvalidate();
                    }
                }
                return bitmap;
            }
        });
    }

    private Bitmap bestBitmap() {
        if (fullBitmap != null) {
            return fullBitmap;
        }
        if (screennail != null && screennail.bitmap != null) {
            return screennail.bitmap;
        }
        return thumbnail == null ? null : thumbnail.bitmap;
    }

    /** Decodes at the smallest power-of-two reduction that still fills maxWidth x maxHeight. */
    static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000 x 3000 file and a limit of 1000 x 800, the sample doubles to 2. At 4, 3000 /
        // 4 = 750 falls below 800, so the bitmap decodes at 2000 x 1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
