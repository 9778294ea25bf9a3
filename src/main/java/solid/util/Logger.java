package solid.util;

import android.util.Log;

/**
 * A second log of the older code; whether its debug output is on is {@link L#enable()}.
 */
public final class Logger {

    private Logger() {
    }

    public static boolean isEnabled() {
        return L.enable();
    }

    public static boolean isDebug() {
        return L.enable();
    }

    public static boolean isDebugEnabled() {
        return L.enable();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
