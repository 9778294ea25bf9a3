package lorriren;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes edited pictures to files, scales them down for thumbnails and frees them. */
public final class BitmapSaver {
    private BitmapSaver() {
    }

    /** Writes the picture in the format and quality (0-100), making the folder if needed; false when it could not. */
    public static boolean save(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.w("BitmapSaver", "could not write " + file, e);
            return false;
        }
    }

    /** The picture scaled to fit in width x height, keeping its proportions; the picture itself when it fits. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
