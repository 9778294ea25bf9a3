/*
 * Lays out the app's media cache directories and writes resized thumbnail and preview files for
 * local media. The constructor picks the first writable root from a list of candidates, derives
 * the cache, Glide, preview, local and share subdirectories, and creates them. The getters and
 * creators call ensureDirs again so that missing directories are recreated. Thumbnails are taken
 * from the media provider, a video frame, a GIF's first frame or a sampled decode. They are
 * rotated by the orientation from DeviceMediaModel, fitted into a short-side/long-side box, and
 * saved as JPEG or handed to WebPKit for WebP output. Output files are named by local id, and
 * createCVThumbFile reuses an existing file instead of rebuilding it.
 */
package lorriren.model.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.util.WebPKit;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import solid.util.BitmapUtils;
import solid.util.FileUtils;
import solid.util.L;

public class MediaManager {
    private final static String TAG = MediaManager.class.getSimpleName();
    /**
     * Box for createJpegThumbFile: the shorter side fits within 360 and the longer within 640.
     */
    private static final float THUMB_COMPRESSION_SHORT = 360;
    private static final float THUMB_COMPRESSION_LONG = 640;
    private static final float THUMB_CV_SIZE = 240;//正方形分辨率

    /**
     * Also used as the JPEG quality in transformOriginalThumbToDestJPEGThumb, not only for WebP.
     */
    private static final int WEBP_QUALITY = 75;

    private Context context;

    /**
     * Chosen by resolveRootDir; every other directory below is a child of this one.
     */
    private File mRootDir;
    private File mCacheDir;
    private File mGlideDir;
    private File mPreviewDir;
    private File mLocalDir;
    private File mShareDir;

    private DeviceMediaModel deviceMediaModel;

    public MediaManager() {
        this.context = App.getInstance();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With external storage mounted, four candidates are tried in order: external cache,
            // internal cache, files dir, then a "Lorriren" folder on external storage.
            mRootDir = resolveRootDir(
                    this.context.getExternalCacheDir(),
                    this.context.getCacheDir(),
                    this.context.getFilesDir(),
                    new File(Environment.getExternalStorageDirectory(), "Lorriren")
            );
        } else {
            // Without external storage, only the internal cache and files dirs are tried.
            mRootDir = resolveRootDir(
                    this.context.getCacheDir(),
                    this.context.getFilesDir()
            );
        }
        mCacheDir = new File(mRootDir, "cache");
        mGlideDir = new File(mRootDir, "g");
        // Screens at or below xhdpi (320 dpi) use p720 and denser ones use p1080, so previews made
        // for the two classes live in separate folders.
        if (App.getInstance().getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            mPreviewDir = new File(mCacheDir, "p720");
        } else {
            mPreviewDir = new File(mCacheDir, "p1080");
        }
        mLocalDir = new File(mCacheDir, "local");
        mShareDir = new File(mCacheDir, "share");

        // Source of EXIF-style orientation values for the thumbnail paths below.
        deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");

        ensureDirs();
    }

    public File getGlideCacheDir() {
        return mGlideDir;
    }

    public File getPreviewPath(Media item) {
        // The file name is the decimal String.hashCode of the item's key, so it may begin with a
        // minus sign.
        return new File(mPreviewDir, "" + item.getKey().hashCode());
    }

    @Nullable
    public File createCVThumbFile(LocalMedia localMedia) {
        ensureDirs();
        if (localMedia.isVideo() || !FileUtils.exists(localMedia.localPath)) {
            return null;
        } else {
            File thumbFile = new File(mLocalDir, localMedia.localId + "-cv.webp");
            if (thumbFile.exists()) {
                return thumbFile;
            }
            // The provider's stored thumbnail is preferred; decoding the original file at up to
            // 240 by 240 is the fallback.
            Bitmap originalThumb = MediaProviderUtils.fetchThumb(context, localMedia.localId, localMedia.isVideo());
            if (originalThumb != null) {
                L.d(TAG, "fetch thumb from media provider mini thumb " + localMedia.localId);
            } else {
                originalThumb = BitmapUtils.decodeImageBitmap(localMedia.localPath, THUMB_CV_SIZE, THUMB_CV_SIZE);
                L.d(TAG, "fetch thumb from original file " + localMedia.localId);
            }
            if (originalThumb != null) {
                int orientation = deviceMediaModel.loadMediaOrientation(localMedia.localId);
                // Only a positive orientation rotates; if orientBitmap returns the same instance,
                // the bitmap is kept instead of being recycled while still in use.
                if (orientation > 0) {
                    Bitmap orientedBitmap = BitmapUtils.orientBitmap(originalThumb, orientation);
                    if (orientedBitmap != originalThumb) {
                        originalThumb.recycle();
                        originalThumb = orientedBitmap;
                    }
                }
                // The square size asks WebPKit for 240 by 240 output whatever the source aspect;
                // compressAsWebpResize recycles the bitmap.
                return compressAsWebpResize(originalThumb, thumbFile, THUMB_CV_SIZE, THUMB_CV_SIZE);
            } else {
                return null;
            }
        }
    }

    public File createJpegThumbFile(LocalMedia localMedia) throws IOException {
        return createThumbFile(localMedia, getJpegThumbFile(localMedia), THUMB_COMPRESSION_SHORT, THUMB_COMPRESSION_LONG);
    }

    /**
     * Returns the path only; the file exists only after createJpegThumbFile has written it.
     */
    public File getJpegThumbFile(LocalMedia localMedia) {
        ensureDirs();
        return new File(mLocalDir, localMedia.localId + "-thumb.jpeg");
    }

    public File createJpegPreviewFile(LocalMedia localMedia, float shortSize, float longSize) throws IOException {
        // Either size may be 0, in which case createImageThumbFile derives it from the image's
        // aspect ratio.
        return createThumbFile(localMedia, getJpegPreviewFile(localMedia), shortSize, longSize);
    }

    public File getJpegPreviewFile(LocalMedia localMedia) {
        ensureDirs();
        return new File(mLocalDir, localMedia.localId + "-preview.jpeg");
    }

    public File getShareThumbFile(Media item) {
        return null;
    }

    public File getShareDir() {
        ensureDirs();
        return mShareDir;
    }

    /**
     * Returns the first candidate that passes checkRootDir, or null when none does.
     */
    private static File resolveRootDir(File... roots) {
        for (File root : roots) {
            if (checkRootDir(root)) {
                return root;
            }
        }
        return null;
    }

    /**
     * A directory counts as writable if the ".writable" probe can be created in it; the probe is
     * deleted first so that createNewFile actually writes, and any throwable means not writable.
     */
    private static boolean checkRootDir(File dir) {
        if (dir != null) {
            File testFile = new File(dir, ".writable");
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (testFile.exists()) {
                    testFile.delete();
                }
                testFile.createNewFile();
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void ensureDirs() {
        // The ".nomedia" marker, which keeps Android's media scanner out of the folder, is created
        // only when the root itself had to be created.
        if (!mRootDir.exists()) {
            mRootDir.mkdirs();
            File file = new File(mRootDir, ".nomedia");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        if (!mGlideDir.exists()) {
            mGlideDir.mkdirs();
        }
        if (!mPreviewDir.exists()) {
            mPreviewDir.mkdirs();
        }
        if (!mLocalDir.exists()) {
            // mkdir suffices for local and share because their parent, mCacheDir, was made just
            // above.
            mLocalDir.mkdir();
        }
        if (!mShareDir.exists()) {
            mShareDir.mkdir();
        }
    }

    private File createThumbFile(LocalMedia localMedia, File thumbFile, float shortSize, float longSize)
            throws IOException {
        // Returns null when the source path is empty or missing; both branches always produce
        // JPEG.
        if (!TextUtils.isEmpty(localMedia.localPath) && new File(localMedia.localPath).exists()) {
            if ("video".equals(localMedia.format)) {
                return createVideoThumbFile(localMedia, thumbFile, shortSize, longSize, "jpeg");
            } else {
                return createImageThumbFile(localMedia, thumbFile, shortSize, longSize, "jpeg");
            }
        } else {
            return null;
        }
    }

    private File createVideoThumbFile(
            LocalMedia localMedia, File destFile, float shortSize, float longSize, String fileType)
            throws IOException {
        Bitmap originalThumb = null;
        // Extraction failures leave the bitmap null, which leads to a null return; release runs in
        // finally even after a failure.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(localMedia.localPath);
            originalThumb = metadataRetriever
                    .getFrameAtTime(0);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                metadataRetriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }

        if (originalThumb == null) {
            return null;
        }
        int width = originalThumb.getWidth();
        int height = originalThumb.getHeight();
        // Caps the longest side at 512 before fitting. For example, a 1920x1080 frame gets scale
        // 512/1920 ≈ 0.267 and becomes 512x288.
        int createdThumbnailMaxSize = 512;
        if (Math.max(width, height) > createdThumbnailMaxSize) {
            float scale = (float) createdThumbnailMaxSize / Math.max(width, height);
            originalThumb = Bitmap.createScaledBitmap(originalThumb,
                    Math.round(width * scale),
                    Math.round(height * scale), true);
        }
        int orientation = deviceMediaModel.loadMediaOrientation(localMedia.localId);
        if (TextUtils.equals("webp", fileType)) {
            return transformOriginalThumbToDestWEBPThumbByEPWebP(
                    originalThumb, orientation, destFile, shortSize, longSize);
        } else {
            return transformOriginalThumbToDestJPEGThumb(
                    originalThumb, orientation, destFile, shortSize, longSize);
        }
    }

    private File createImageThumbFile(LocalMedia localMedia, File destFile, float shortParentSize,
                                      float longParentSize, String fileType) {
        Bitmap originalThumb = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and MIME type, without allocating pixels.
        options.inJustDecodeBounds = true;
        int orgW, orgH;
        BitmapFactory.decodeFile(localMedia.localPath, options);
        Movie movie = null;
        // GIFs are measured through Movie, because their first frame is drawn below instead of
        // being decoded.
        if (options.outMimeType != null && options.outMimeType.contains("gif")) {
            movie = Movie.decodeFile(localMedia.localPath);
            if (movie == null) {
                return null;
            }
            orgW = movie.width();
            orgH = movie.height();
        } else {
            orgW = options.outWidth;
            orgH = options.outHeight;
        }
        // The sample is a power of two no larger than sampleNum. For example, a 4000x3000 image in
        // the 360/640 box gives max(6.25, 8.33) → sampleNum 8, and the loop steps 1→2→4→8, so it
        // decodes to about 500x375.
        int sample = 1;
        int shtSize = orgW > orgH ? orgH : orgW;
        int lngSize = orgW > orgH ? orgW : orgH;
        // When only the short side is given, the long side follows the aspect ratio: a 3000x4000
        // image with short 1080 gets long 4000*1080/3000 = 1440. The next branch does the reverse.
        if (0.0f == longParentSize && shtSize != 0) {
            longParentSize = (lngSize * shortParentSize) / shtSize;
        }
        if (0.0f == shortParentSize && lngSize != 0) {
            shortParentSize = (shtSize * longParentSize) / lngSize;
        }
        if ((lngSize > longParentSize) || (shtSize > shortParentSize)) {
            int sampleNum = (int) Math.max(lngSize / longParentSize, shtSize / shortParentSize);
            float divisor = 1.0f;
            if (TextUtils.equals("webp", fileType)) {
                // For WebP the divisor lowers the sample. With sampleNum 8, 8/1.5 ≈ 5.3 stops the
                // loop at 4, which keeps more resolution.
                divisor = 1.5f;
            }
            while ((sample << 1) <= sampleNum / divisor) {
                sample <<= 1;
            }
        }
        if (L.enable()) {
            L.d(TAG, String.format("original media width: %d, height: %d, sample: %d", orgW, orgH, sample));
        }
        if (options.outMimeType != null && options.outMimeType.contains("gif")) {

            // GIFs ignore the sample: the frame at time 1 is drawn at full size onto a new
            // ARGB_8888 bitmap, and the scale factors are 1 because orgW and orgH came from the
            // movie.
            originalThumb = Bitmap.createBitmap(orgW, orgH, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(originalThumb);

            movie.setTime(1);
            movie.draw(canvas, (float) orgW / movie.width(), (float) orgH / movie.height());

        } else {
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            originalThumb = BitmapFactory.decodeFile(localMedia.localPath, options);
        }
        if (originalThumb == null) {
            return null;
        } else {
            int orientation = deviceMediaModel.loadMediaOrientation(localMedia.localId);
            if (TextUtils.equals("webp", fileType)) {
                return transformOriginalThumbToDestWEBPThumbByEPWebP(
                        originalThumb, orientation, destFile, shortParentSize, longParentSize);
            } else {
                return transformOriginalThumbToDestJPEGThumb(
                        originalThumb, orientation, destFile, shortParentSize, longParentSize);
            }
        }
    }

    /**
     * Scales first, then rotates, so the rotation works on the smaller bitmap. Both the original
     * and the final bitmap are recycled after the JPEG is written.
     */
    private static File transformOriginalThumbToDestJPEGThumb(Bitmap originalThumb, int orientation,
                                                              File destFile, float shortParentSize, float longParentSize) {
        Bitmap destThumb = getDestBitmap(originalThumb, shortParentSize, longParentSize);
        if (orientation > 0) {
            Bitmap orientedBitmap = BitmapUtils.orientBitmap(destThumb, orientation);
            if (orientedBitmap != destThumb) {
                destThumb.recycle();
                destThumb = orientedBitmap;
            }
        }
        BitmapUtils.saveImageBitmap(destThumb, destFile, WEBP_QUALITY, Bitmap.CompressFormat.JPEG);
        originalThumb.recycle();
        destThumb.recycle();

        if (L.enable()) {
            L.d(TAG, String.format("meta thumb file size: %d, quality: %d", destFile.length(), WEBP_QUALITY));
        }

        return destFile;
    }

    private static File transformOriginalThumbToDestWEBPThumbByEPWebP(Bitmap originalThumb, int orientation,
                                                                      File destFile, float shortParentSize, float longParentSize) {
        // Rotates before measuring, so the target size computed below matches the oriented width
        // and height.
        if (orientation > 0) {
            Bitmap orientedBitmap = BitmapUtils.orientBitmap(originalThumb, orientation);
            if (orientedBitmap != originalThumb) {
                originalThumb.recycle();
                originalThumb = orientedBitmap;
            }
        }

        // WebPKit receives raw pixel bytes, so the bitmap is first converted to ARGB_8888.
        if (originalThumb.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap argbBitmap = originalThumb.copy(Bitmap.Config.ARGB_8888, false);
            originalThumb.recycle();
            originalThumb = argbBitmap;
        }

        Rect destRect = new Rect();
        getBitmapDestParameter(originalThumb, shortParentSize, longParentSize, destRect);
        // The buffer is sized to rowBytes times height, which holds every row that
        // copyPixelsToBuffer writes.
        int size = originalThumb.getRowBytes() * originalThumb.getHeight();
        ByteBuffer b = ByteBuffer.allocate(size);
        originalThumb.copyPixelsToBuffer(b);
        WebPKit.compressBitmap(b.array(), originalThumb.getWidth(), originalThumb.getHeight(), HAS_ALPHA, WEBP_QUALITY,
                destFile.getAbsolutePath(), destRect.width(), destRect.height());
        originalThumb.recycle();
        return destFile;
    }

    /**
     * Draws the whole source, scaled, into a new ARGB_8888 bitmap of the size that
     * getBitmapDestParameter picks.
     */
    private static Bitmap getDestBitmap(Bitmap originalThumb, float shortParentSize, float longParentSize) {
        Rect destRect = new Rect();
        getBitmapDestParameter(originalThumb, shortParentSize, longParentSize, destRect);
        Bitmap destThumb = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destThumb);
        Rect originalRect = new Rect(0, 0, originalThumb.getWidth(), originalThumb.getHeight());
        canvas.drawBitmap(originalThumb, originalRect, destRect, new Paint());
        return destThumb;
    }

    /**
     * Fits the bitmap inside the box while keeping its aspect ratio, and never scales up. A
     * 3000x4000 portrait in 360/640 has ratio 1.33 < 1.78, so long = 4000*360/3000 = 480, giving
     * 360x480. A 4000x1000 landscape has ratio 4, so short = 1000*640/4000 = 160, giving 640x160.
     * Each side is at least 1 pixel, and a bitmap already inside the box keeps its own size.
     */
    private static void getBitmapDestParameter(Bitmap bitmap, float shortParentSize, float longParentSize, Rect destRect) {
        float longSize;
        float shortSize;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            longSize = bitmap.getHeight();
            shortSize = bitmap.getWidth();
        } else {
            longSize = bitmap.getWidth();
            shortSize = bitmap.getHeight();
        }
        if (shortSize > shortParentSize || longSize > longParentSize) {
            if (longSize / shortSize < longParentSize / shortParentSize) {
                longParentSize = longSize * shortParentSize / shortSize;
            } else {
                shortParentSize = shortSize * longParentSize / longSize;
            }
            destRect.left = 0;
            destRect.top = 0;

            if (bitmap.getWidth() > bitmap.getHeight()) {
                destRect.right = Math.round(longParentSize) == 0 ? 1 : Math.round(longParentSize);
                destRect.bottom = Math.round(shortParentSize) == 0 ? 1 : Math.round(shortParentSize);
            } else {
                destRect.right = Math.round(shortParentSize) == 0 ? 1 : Math.round(shortParentSize);
                destRect.bottom = Math.round(longParentSize) == 0 ? 1 : Math.round(longParentSize);
            }
        } else {
            destRect.top = 0;
            destRect.left = 0;
            destRect.right = bitmap.getWidth();
            destRect.bottom = bitmap.getHeight();
        }
    }

    /**
     * Converts to ARGB_8888 if needed, then hands the raw pixels to WebPKit with a fixed target
     * size; the input bitmap is recycled.
     */
    private File compressAsWebpResize(Bitmap bitmap, File destFile, float resizeWidth, float resizeHeight) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            bitmap.recycle();
            bitmap = argbBitmap;
        }
        int size = bitmap.getRowBytes() * bitmap.getHeight();
        ByteBuffer b = ByteBuffer.allocate(size);
        bitmap.copyPixelsToBuffer(b);
        WebPKit.compressBitmap(b.array(), bitmap.getWidth(), bitmap.getHeight(), HAS_ALPHA, WEBP_QUALITY,
                destFile.getAbsolutePath(), (int) resizeWidth, (int) resizeHeight);
        bitmap.recycle();
        return destFile;
    }

    /**
     * Alpha flag passed to WebPKit by both WebP paths.
     */
    private static final int HAS_ALPHA = 1;
}
