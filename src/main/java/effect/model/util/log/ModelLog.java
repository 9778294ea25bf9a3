package effect.model.util.log;

import android.util.Log;

/**
 * The effect models' log: plain and debug lines go to logcat only while loggable is on; a line with
 * its throwable always does.
 */
public final class ModelLog {
    public static boolean loggable = false;

    private ModelLog() {
    }

    public static void log(String tag, String msg) {
        if (loggable) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (loggable) {
            Log.d(tag, msg);
        }
    }

    public static void logWithThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
