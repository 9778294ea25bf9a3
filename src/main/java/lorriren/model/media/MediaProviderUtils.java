package lorriren.model.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lorriren.App;
import lorriren.model.data.LocalMedia;

/**
 * Reads what the device's media provider already holds for a local media item.
 */
final class MediaProviderUtils {
    private MediaProviderUtils() {
    }

    /** The provider's small thumbnail of the photo or video with that MediaStore id; null when it has none. */
    static Bitmap fetchThumb(Context context, long localId, boolean video) {
        ContentResolver resolver = context.getContentResolver();
        return video
                ? MediaStore.Video.Thumbnails.getThumbnail(resolver, localId, MediaStore.Video.Thumbnails.MINI_KIND, null)
                : MediaStore.Images.Thumbnails.getThumbnail(resolver, localId, MediaStore.Images.Thumbnails.MINI_KIND, null);
    }

    /** The provider's thumbnail of the local media as JPEG; null when it has none. */
    static InputStream fetchThumbStream(Context context, LocalMedia media) {
        Bitmap thumb = fetchThumb(context, media.localId, media.isVideo());
        if (thumb == null) {
            return null;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return new ByteArrayInputStream(jpeg.toByteArray());
    }

    /**
     * The local media as a JPEG no smaller than the given size where the file allows, written to
     * {@link #getLocalJPEGFilePath} (the fetcher deletes it once read); a video gives its thumbnail.
     */
    static InputStream fetchJPEGThumb(Context context, LocalMedia media, int minWidth, int minHeight)
            throws IOException {
        if (media.isVideo()) {
            return fetchThumbStream(context, media);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.localPath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= minWidth && options.outHeight / (sample * 2) >= minHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(media.localPath, options);
        if (bitmap == null) {
            return null;
        }
        File file = getLocalJPEGFilePath(media);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new FileInputStream(file);
    }

    /** Where the JPEG made from a local media is kept while it is read. */
    static File getLocalJPEGFilePath(LocalMedia media) {
        return new File(App.getInstance().getCacheDir(), "jpeg-" + media.localId + ".jpg");
    }
}
