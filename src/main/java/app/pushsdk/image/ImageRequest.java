package app.pushsdk.image;

import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * A picture to download: its address, the size wanted (0 for its own) and the decoding options.
 */
public class ImageRequest {
    public final Uri uri;
    public final int width;
    public final int height;
    public final BitmapFactory.Options options;

    public ImageRequest(Uri uri, int width, int height, BitmapFactory.Options options) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
    }
}
