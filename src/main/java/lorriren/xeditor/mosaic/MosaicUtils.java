package lorriren.xeditor.mosaic;

import android.graphics.Bitmap;

/** Bitmap and geometry helpers of the editor's drawing views. */
public final class MosaicUtils {
    private MosaicUtils() {
    }

    /** The source drawn at width by height; filter smooths it while scaling. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(source, width, height, filter);
    }

    /** The distance between two points, in whole pixels. */
    public static int distance(float x1, float y1, float x2, float y2) {
        return (int) Math.hypot(x2 - x1, y2 - y1);
    }

    /** A mutable copy of the source, in the same pixel format. */
    public static Bitmap copyBitmap(Bitmap source) {
        return source.copy(source.getConfig(), true);
    }

    /** The direction from one point to the next, in degrees. */
    public static float angleBetween(BrushPoint from, BrushPoint to) {
        return (float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x));
    }
}
