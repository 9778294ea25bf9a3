/*
 * Turns image files, video frames and in-memory bitmaps into downsized, rotated bitmaps or JPEG
 * bytes. Image decoding first samples by powers of two against a pixel cap, then scaleBitmap fits
 * the result to long- and short-side limits. The video paths pull a frame with
 * MediaMetadataRetriever and shrink it by the integer divisor from calculateSampleSize. The two
 * JPEG methods finish in rotateAndCrop, which maps an EXIF orientation code to degrees through
 * exifOrientationToDegrees; being static synchronized, they run one at a time across the class.
 * Metadata reads go through extractMetadata, which lets registered hooks answer first.
 */
package cn.lorriren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.Pair;

import app.util3.Logger2;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods; TAG is its sole field.
 */
public final class BitmapUtils {

    // Gives the registered API hooks a chance to answer the call before the retriever is queried.
    public static String extractMetadata(MediaMetadataRetriever mmr, int key) {
        List<ApiHook> skippedHooks = new ArrayList<>();
        Object[] args = {key};
        HookOptions options = new HookOptions(false);
        Integer apiId = 100023;
        // Uses the hooks registered under API id 100023 when there are any, otherwise the default
        // list; the same id is passed to each hook.
        HookEntry entry = HookRegistry.entries.get(apiId);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = hooks.length;
        int index = 0;
        HookResult result;
        // Hooks run in array order until one reports intercepted. A hook that throws is logged and
        // the next one is tried, and if none intercepts, a non-intercepted result ends the loop.
        while (true) {
            if (index >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook hook = hooks[index];
            try {
                result = hook.preInvoke(100023, "android/media/MediaMetadataRetriever", "extractMetadata", mmr, args,
                        "java.lang.String", options);
                if (result.intercepted) {
                    break;
                }
                skippedHooks.add(hook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            index++;
        }
        if (result.intercepted) {
            // The intercepted value replaces the real query and is cast to String, the return type
            // named to preInvoke; otherwise the retriever itself is asked.
            return (String) result.value;
        }
        return mmr.extractMetadata(key);
    }

    /**
     * Grabs a frame, shrinks it by the divisor from calculateSampleSize when its long side exceeds
     * targetLong, rotates it by the EXIF code in rotation and returns JPEG bytes at quality 75.
     * When no frame can be read the stream stays empty, and a zero-length array comes back rather
     * than null. Example: 1920x1080 with targetLong 500 gives divisor ceil(3.84) = 4 and a 480x270
     * frame.
     */
    public static synchronized byte[] videoFrameToJpeg(String videoPath, int targetLong, int rotation) {
        Bitmap origin = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            origin = retriever.getFrameAtTime(-1); // negative time returns any representative frame
        } catch (RuntimeException ex) {
            // No frame could be extracted.
        } finally {
            try {
                // Release runs whether or not extraction failed, and its own failures are
                // swallowed so a frame already decoded is still used.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (origin != null) {
            int origin_width = origin.getWidth();
            int origin_height = origin.getHeight();
            int origin_long = origin_width > origin_height ? origin_width : origin_height;
            if (origin_long > targetLong) {
                int sample = calculateSampleSize(origin_width, origin_height, targetLong);
                Logger2.debug(TAG, "sample: " + sample);
                origin = Bitmap.createScaledBitmap(origin, origin_width / sample, origin_height / sample, true);
            }
            if (origin == null) {
                return null;
            }
            Bitmap resultBitmap = rotateBitmap(origin, rotation);
            if (resultBitmap == null) {
                return null;
            }
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 75, output);
        }
        return output.toByteArray();
    }

    /**
     * Decodes and fits the image through decodeSampledBitmap, rotates it, compresses at quality 75
     * and recycles both bitmaps, so the caller gets only the bytes. Null means decoding or
     * rotating failed.
     */
    public synchronized static byte[] decodeFileToJpeg(final String imagePath, final int targetLong, final int targetShort, int rotation) {
        Bitmap sampleBitmap = decodeSampledBitmap(imagePath, targetLong, targetShort);
        if (sampleBitmap == null) {
            return null;
        }
        Bitmap resultBitmap = rotateBitmap(sampleBitmap, rotation);
        if (resultBitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 75, output);
        byte[] data = output.toByteArray();
        sampleBitmap.recycle();
        resultBitmap.recycle();
        return data;
    }

    public static Bitmap decodeSampledBitmap(String imagePath, int maxLongSide, int maxShortSide) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        BitmapFactory.decodeFile(imagePath, options);

        int originWidth = options.outWidth;
        int originHeight = options.outHeight;

        // Halve the dimensions until the sampled pixel count is below the limit
        int inSampleSize = 1;
        int maxSize = 2160 * 2160;
        int sampledWidth = originWidth;
        int sampledHeight = originHeight;
        // Example: 6000x4000 is 24,000,000 pixels. A size of 2 gives 3000x2000 (6,000,000, still
        // at least 4,665,600), and 4 gives 1500x1000, so inSampleSize ends at 4 and stays a power
        // of two.
        while (sampledWidth * sampledHeight >= maxSize) {
            inSampleSize *= 2;
            sampledWidth = originWidth / inSampleSize;
            sampledHeight = originHeight / inSampleSize;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Second decode with the chosen sample size; a null here, as for an unreadable or missing
        // file, is logged and returned.
        Bitmap origin = BitmapFactory.decodeFile(imagePath, options);
        if (origin == null) {
            Logger2.errorMsg(TAG, "decode bitmap failed: " + imagePath);
            return null;
        }
        // Sampling only caps the pixel count; scaleBitmap then enforces the side limits.
        return scaleBitmap(origin, maxLongSide, maxShortSide);
    }

    public static Bitmap scaleBitmap(Bitmap origin, int maxLongSide, int maxShortSide) {
        if (origin == null) {
            return null;
        }
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        // Only the long side is checked here, so a 1000x1000 bitmap with limits 2000 and 500 comes
        // back unchanged even though its short side exceeds 500.
        if (Math.max(originWidth, originHeight) <= maxLongSide) {
            return origin;
        }

        int sampleShortSide = Math.min(originWidth, originHeight);
        int sampleLongSide = Math.max(originWidth, originHeight);

        Logger2.debug(TAG, "sampleShort: " + sampleShortSide);
        Logger2.debug(TAG, "sampleLong: " + sampleLongSide);

        float scale = 1.0f;
        // This first scale fits the short side alone. Example: 4000x1000 with limits 2000 and 500
        // gives 0.5, which leaves the long side at 2000 and passes the next check, so the result
        // is 2000x500.
        if (sampleShortSide  > maxShortSide) {
            scale = maxShortSide * 1.0f / sampleShortSide;
            Logger2.debug(TAG, "first scale: " + scale);
        }

        int afterScaleLongSide = (int) (sampleLongSide * scale);
        Logger2.debug(TAG, "after scale long: " + afterScaleLongSide);
        // When this step fires it replaces the first scale, so the long side ends at maxLongSide.
        // Example: 4000x3000 with limits 2000 and 1500 gives 0.5 first, and the long side is
        // then 2000, so the result is 2000x1500.
        if (afterScaleLongSide > maxLongSide) {
            scale = maxLongSide * 1.0f / sampleLongSide;
            Logger2.debug(TAG, "second scale: " + scale);
        }

        int resultShortSide = (int) (sampleShortSide * scale);
        Logger2.debug(TAG, "after scale short: " + resultShortSide);

        // A uniform scale keeps the aspect ratio; the whole source rectangle is drawn through the
        // matrix with filtering on.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(origin, 0, 0, originWidth,
                originHeight, matrix, true);
    }

    public static Bitmap rotateBitmap(final Bitmap bitmap, final int exifOrientation) {
        return rotateAndCrop(bitmap, exifOrientation, null);
    }

    public static Bitmap rotateAndCrop(final Bitmap bitmap, final int exifOrientation, Rect cropRect) {
        float degrees = exifOrientationToDegrees(exifOrientation);
        // With no rotation the input is returned as is, and cropRect is not applied either.
        if (degrees == 0f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        // Without cropRect the whole bitmap is used; the rectangle is in the source bitmap's
        // coordinates and is cut out before the rotation is applied.
        int cropStartX = 0;
        int cropStartY = 0;
        int cropWidth = bitmap.getWidth();
        int cropHeight = bitmap.getHeight();

        if (cropRect != null) {
            cropStartX = cropRect.left;
            cropStartY = cropRect.top;
            cropWidth = cropRect.right - cropRect.left;
            cropHeight = cropRect.bottom - cropRect.top;
        }

        return Bitmap.createBitmap(bitmap, cropStartX, cropStartY, cropWidth, cropHeight, matrix, true);
    }

    /**
     * Returns the ceiling of the long side over target, so the divisor need not be a power of two
     * and the divided long side never exceeds target. Example: 1920 against 500 gives 4.
     */
    public static int calculateSampleSize(int width, int height, int target) {
        int long_width = Math.max(height, width);

        if (long_width > target) {
            return (int) Math.ceil((float) long_width / (float) target);
        }
        return 1;
    }

    /**
     * Takes the sync frame nearest timeUs plus the rotation metadata, shrinks the frame as needed
     * and returns it with that rotation; the frame itself is not rotated. Any failure inside the
     * try is printed, and whatever was read so far is returned.
     */
    public static Pair<Bitmap, Integer> getVideoThumbnail(String path, Integer timeUs, int target) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int rotation = 0;
        int width = 0;
        int height = 0;
        try {
            retriever.setDataSource(path);
            // timeUs is unboxed inside the try, so a null value throws there and is caught, giving
            // a null bitmap and rotation 0.
            bitmap = retriever.getFrameAtTime(timeUs.intValue(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            String rotationStr = extractMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Logger2.verbose(TAG, "video rotation: " + rotationStr);
            if (rotationStr != null) {
                // A parse failure jumps to the catch before width and height are set, so the frame
                // is later returned unscaled with rotation 0.
                rotation = Integer.parseInt(rotationStr);
            }
            if (bitmap != null) {
                 width = bitmap.getWidth();
                 height = bitmap.getHeight();
                 Logger2.verbose(TAG, "video width: " + width + "| height : " + height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
                // Released already or never set up; nothing left to free.
            }
        }
        // Without a frame or a size the pair goes back as is, and the bitmap may be null.
        if (bitmap == null || width == 0 || height == 0) {
            return Pair.create(bitmap, rotation);
        }
        int long_side = height > width ? height : width;
        if (long_side > target) {
            int sample = calculateSampleSize(width, height, target);
            Logger2.debug(TAG, "sample: " + sample);
            bitmap = Bitmap.createScaledBitmap(bitmap, width / sample, height / sample, true);
        }
        // A round trip through a quality-100 JPEG yields a fresh ARGB_8888 bitmap decoded from the
        // bytes, in place of the scaled one.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        ByteArrayInputStream isBitmap = new ByteArrayInputStream(bos.toByteArray());
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return Pair.create(BitmapFactory.decodeStream(isBitmap, null, opt), rotation);
    }

    /**
     * Paints a rounded rectangle as a mask, then draws the source with SRC_IN so its pixels
     * survive only inside the mask, leaving the corners transparent. The output has the input's
     * size.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float cornerRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        // Clears to full transparency so everything outside the rounded rectangle has zero alpha,
        // which SRC_IN relies on.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Maps only the three pure rotation codes; flips, transposes and other codes give 0, which
     * rotateAndCrop treats as no change. The 270 code maps to -90, the same turn as 270 clockwise.
     */
    public static float exifOrientationToDegrees(int exifOrientation) {
        float degrees = 0;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = -90;
                break;
            default:
                break;
        }
        return degrees;
    }

    private static final String TAG = "BitmapUtils";
}
