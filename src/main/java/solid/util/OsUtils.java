package solid.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device and its installed apps are.
 */
public final class OsUtils {

    private OsUtils() {
    }

    /** True when an app of the given package name is installed on the device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
