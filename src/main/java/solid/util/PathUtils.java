package solid.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public final class PathUtils {

    /** The app's own folder at the top of external storage. */
    public static final String SD_LORRIREN =
            new File(Environment.getExternalStorageDirectory(), "lorriren").getAbsolutePath();

    /** Where the app saves photos, beside the camera's. */
    public static final String DCIM_LORRIREN = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "lorriren").getAbsolutePath();

    private PathUtils() {
    }

    /** The folder that holds the file; null for a bare name. */
    public static String getDirPath(String filePath) {
        return new File(filePath).getParent();
    }
}
