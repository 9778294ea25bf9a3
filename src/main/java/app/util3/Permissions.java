/*
 * Picks the storage permissions to request once, at class load. From Android 11 (API R) on,
 * ACCESS_MEDIA_LOCATION is added to the write and read permissions.
 */
package app.util3;

import android.Manifest;
import android.os.Build;

public final class Permissions {
    public static String[] permissions;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }
}
