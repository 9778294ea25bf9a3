package lorriren.opengl.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

import lorriren.opengl.util.ThreadPool.JobContext;

/**
 * Stand-in for the GL photo viewer's decoders (the viewer is not in the sources; see README):
 * BitmapFactory with a sample size, and the platform's region decoder.
 */
public final class DecodeUtils {

    private DecodeUtils() {}

    /**
     * Decodes the file sampled down as far as it stays at least targetSize: on its shorter side for
     * a square micro-thumbnail (type 2), on its longer side otherwise. Null when cancelled or
     * unreadable.
     */
    public static Bitmap decodeThumbnail(JobContext jc, String filePath, BitmapFactory.Options options, int targetSize, int type) {
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (jc.isCancelled() || options.outWidth <= 0 || options.outHeight <= 0) return null;
        int side = type == 2 ? Math.min(options.outWidth, options.outHeight) : Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= targetSize) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return jc.isCancelled() ? null : bitmap;
    }

    public static BitmapRegionDecoder createBitmapRegionDecoder(JobContext jc, String filePath, boolean shareable) {
        try {
            return BitmapRegionDecoder.newInstance(filePath, shareable);
        } catch (IOException e) {
            return null;
        }
    }
}
