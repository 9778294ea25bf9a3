package lorriren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Cuts out of the original bitmap the part that the crop frame covers: the bitmap is turned by the
 * view's angle, and the frame's offset from the shown image, divided by the scale, gives the pixels.
 */
public final class BitmapCropper {
    private BitmapCropper() {
    }

    public static Bitmap crop(Context context, Bitmap source, CropInfo info, boolean recycleSource) {
        Bitmap turned = source;
        if (info.angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(info.angle, source.getWidth() / 2f, source.getHeight() / 2f);
            turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        int left = clamp(Math.round((info.cropRect.left - info.imageRect.left) / info.scale), turned.getWidth() - 1);
        int top = clamp(Math.round((info.cropRect.top - info.imageRect.top) / info.scale), turned.getHeight() - 1);
        int width = Math.max(1, Math.min(Math.round(info.cropRect.width() / info.scale), turned.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(info.cropRect.height() / info.scale), turned.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(turned, left, top, width, height);
        if (turned != source && turned != cropped) {
            turned.recycle();
        }
        if (recycleSource && source != cropped) {
            source.recycle();
        }
        return cropped;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
