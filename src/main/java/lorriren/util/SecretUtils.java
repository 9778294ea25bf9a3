package lorriren.util;

import android.content.Context;

import java.io.File;

/**
 * Where the hidden (secret) media are kept on the device: a folder of the app's own files, which
 * no other app and no media scan reaches.
 */
public final class SecretUtils {
    private SecretUtils() {
    }

    /** The folder's path, ending in a separator, so that a media id appended to it names its file. */
    public static String getSecretPath(Context context) {
        return new File(context.getFilesDir(), "secret").getAbsolutePath() + File.separator;
    }
}
