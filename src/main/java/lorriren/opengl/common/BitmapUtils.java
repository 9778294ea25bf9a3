package lorriren.opengl.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the GL photo viewer's bitmap helpers (the viewer is not in the sources; see
 * README): scaling and cropping done with a plain Canvas.
 */
public final class BitmapUtils {

    private BitmapUtils() {}

    /** Scales so that the shorter side is size, then keeps the centred size x size square. */
    public static Bitmap resizeAndCropCenter(Bitmap bitmap, int size, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == size && h == size) return bitmap;
        float scale = (float) size / Math.min(w, h);
        Bitmap target = Bitmap.createBitmap(size, size, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.translate((size - w * scale) / 2f, (size - h * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycle) bitmap.recycle();
        return target;
    }

    /** Scales down, keeping the aspect, until the longer side is at most maxLength. */
    public static Bitmap resizeDownBySideLength(Bitmap bitmap, int maxLength, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min((float) maxLength / w, (float) maxLength / h);
        if (scale >= 1f) return bitmap;
        Bitmap target = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        if (recycle && target != bitmap) bitmap.recycle();
        return target;
    }

    /** A frame of the video, scaled down to targetSize, or null when none can be read. */
    public static Bitmap createVideoThumbnail(String filePath, int targetSize) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            Bitmap frame = retriever.getFrameAtTime(-1);
            return frame == null ? null : resizeDownBySideLength(frame, targetSize, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
