package lorriren.model.util;

import android.graphics.Bitmap;

import java.io.File;
import java.nio.ByteBuffer;

import solid.util.BitmapUtils;

/**
 * Encodes raw ARGB_8888 pixels as a WebP file scaled to the given size, with Android's own
 * encoder.
 */
public final class WebPKit {
    private WebPKit() {
    }

    /** Returns whether the file was written. */
    public static boolean compressBitmap(byte[] pixels, int width, int height, int hasAlpha, int quality,
                                         String destPath, int destWidth, int destHeight) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        bitmap.setHasAlpha(hasAlpha != 0);
        Bitmap scaled = destWidth == width && destHeight == height ? bitmap
                : Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
        boolean written = BitmapUtils.saveImageBitmap(scaled, new File(destPath), quality, Bitmap.CompressFormat.WEBP);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        bitmap.recycle();
        return written;
    }
}
