package lorriren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** A screen-sized image of a photo, shown over its thumbnail until the full image is decoded. */
public class ScreenNail {
    public final Bitmap bitmap;

    public ScreenNail(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /** Draws the part src of the image into dst on the canvas. */
    public void draw(Canvas canvas, Rect src, Rect dst) {
        canvas.drawBitmap(bitmap, src, dst, null);
    }
}
