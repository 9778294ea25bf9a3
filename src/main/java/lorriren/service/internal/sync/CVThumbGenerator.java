package lorriren.service.internal.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import lorriren.model.data.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the small JPEG of a local photo or video (a frame of it) that is sent for recognition: the
 * longer side at most {@link #MAX_SIDE} pixels, in the cache folder. Null when the file can't be read.
 */
public final class CVThumbGenerator implements ICVThumbGenerator {
    static final int MAX_SIDE = 512;

    private final File dir;

    public CVThumbGenerator(Context context) {
        this.dir = new File(context.getCacheDir(), "cv");
    }

    @Override
    public File createCVThumb(LocalMedia localMedia) {
        Bitmap bitmap = localMedia.isVideo()
                ? ThumbnailUtils.createVideoThumbnail(localMedia.localPath, MediaStore.Images.Thumbnails.MINI_KIND)
                : decode(localMedia.localPath);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        dir.mkdirs();
        File file = new File(dir, localMedia.localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /** Decodes the photo at a power-of-two sample size that keeps its longer side at least MAX_SIDE. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
