package solid.util;

import android.util.Log;

/**
 * The older code's log. Callers build costly messages only when {@link #enable()} says the
 * debug log is on for the tag "solid" (adb shell setprop log.tag.solid DEBUG).
 */
public final class L {

    private static final String TAG = "solid";

    private L() {
    }

    public static boolean enable() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void v(String tag, String msg) {
        Log.v(tag == null ? TAG : tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag == null ? TAG : tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, msg);
    }
}
