package lorriren.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.IOException;

/** Adds a saved file to the phone's media index, so that the gallery shows it. */
public final class MediaScanUtils {
    private MediaScanUtils() {
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Keeps the directory's files out of the phone's media index: it gets an empty .nomedia file. */
    public static void excludeFromScan(String dir) {
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            Logger2.warn("MediaScanUtils", "cannot exclude " + dir + " from the media scan: " + e);
        }
    }
}
