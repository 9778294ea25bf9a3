package lorriren;

import android.graphics.Bitmap;

/** The small image a photo view shows first, while its larger images load. */
public class ThumbnailData {
    public final Bitmap bitmap;

    public ThumbnailData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
