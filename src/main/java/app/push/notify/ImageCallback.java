package app.push.notify;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Both methods are called from the downloader's pool threads, not the main thread.
 */
public interface ImageCallback {
    /**
     * Invoked each time an image has downloaded, with all images loaded so far.
     */
    void onImagesLoaded(PushMessage msg, HashMap<Integer, Bitmap> bitmaps);

    /**
     * Invoked when the image of the given type fails to download.
     */
    void onImageError(PushMessage msg, int type, Exception e);
}
