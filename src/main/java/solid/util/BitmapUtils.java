package solid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding an image file at a reduced size, turning a bitmap upright and writing it to a file.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes the file sampled down by a power of two while both sides stay at least the given
     * size; null when the file is no image.
     */
    public static Bitmap decodeImageBitmap(String path, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap turned clockwise by the given degrees; the same bitmap for 0. */
    public static Bitmap orientBitmap(Bitmap bitmap, int orientation) {
        if (orientation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap turned upright by the orientation that the image file's EXIF data gives. */
    public static Bitmap orientBitmap(Bitmap bitmap, String path) {
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return orientBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return orientBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return orientBitmap(bitmap, 270);
            default:
                return bitmap;
        }
    }

    /** Writes the bitmap in the given format and quality; false when the file can't be written. */
    public static boolean saveImageBitmap(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
