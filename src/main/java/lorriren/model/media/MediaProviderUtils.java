package lorriren.model.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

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
}
