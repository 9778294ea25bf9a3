/*
 * Holds shared fallback values that the static initializer sets once: an empty string and -1 as
 * the integer default.
 */
package app.device.util;

import android.os.Build;

@Deprecated
public class DefaultValues {

    public static int defaultInt;

    public static String defaultString;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        defaultString = "";
        defaultInt = -1;
    }
}
