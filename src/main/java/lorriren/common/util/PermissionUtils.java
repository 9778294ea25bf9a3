package lorriren.common.util;

import android.content.Context;
import android.os.Build;

/** Whether the app holds the permissions that a step needs. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when the app may start installing a package: always before Android 8, then the user's choice. */
    public static boolean canInstallPackages(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }
}
