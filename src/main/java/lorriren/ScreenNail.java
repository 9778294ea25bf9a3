package lorriren;

import android.graphics.Bitmap;

/** A screen-sized image of a photo, shown over its thumbnail until the full image is decoded. */
public class ScreenNail {
    public final Bitmap bitmap;

    public ScreenNail(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
