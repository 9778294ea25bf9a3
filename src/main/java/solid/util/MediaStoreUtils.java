package solid.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import java.io.File;

/**
 * The device's media index (MediaStore).
 */
public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    /** Asks the media scanner to index the file, so that galleries show it. */
    public static void mediaScan(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
