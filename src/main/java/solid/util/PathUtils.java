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

    /** The file's name without its extension. */
    public static String getFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The name with each character that a file name may not hold replaced by '_'. */
    public static String sanitize(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
