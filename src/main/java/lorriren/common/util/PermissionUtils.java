package lorriren.common.util;

import android.content.Context;
import android.os.Build;

/** Runtime permissions that the older screens ask about. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** Whether the app may install a downloaded package: always before Android 8, else as the user allowed. */
    public static boolean canInstallPackages(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }
}
