package lorriren.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Adds a saved file to the phone's media index, so that the gallery shows it. */
public final class MediaScanUtils {
    private MediaScanUtils() {
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
