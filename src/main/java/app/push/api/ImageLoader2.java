package app.push.api;

import android.graphics.Bitmap;

/**
 * Loads the picture of a push notification from its address.
 */
public interface ImageLoader2 {
    Bitmap loadBitmap(String url);
}
