package lorriren;

import android.graphics.Bitmap;

import lorriren.model.data.MediaItem;

import java.io.File;

/** Makes smaller copies of pictures for pages that send them on, as JPEG files in the app's cache. */
public final class MediaResizer {
    private static final MediaResizer INSTANCE = new MediaResizer();

    private MediaResizer() {
    }

    public static MediaResizer get() {
        return INSTANCE;
    }

    /**
     * The item's image scaled to fit in width x height, written to a cache file; null when the item
     * has no image or the file could not be written.
     */
    public File resize(MediaItem item, int width, int height) {
        if (item.bitmap == null) {
            return null;
        }
        Bitmap resized = BitmapSaver.resize(item.bitmap, width, height);
        File file = new File(new File(App.getContext().getCacheDir(), "resized"),
                System.identityHashCode(item) + "_" + width + "x" + height + ".jpg");
        boolean saved = BitmapSaver.save(resized, file, 90, Bitmap.CompressFormat.JPEG);
        if (resized != item.bitmap) {
            BitmapSaver.recycle(resized);
        }
        return saved ? file : null;
    }
}
