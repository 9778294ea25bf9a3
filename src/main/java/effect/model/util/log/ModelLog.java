package effect.model.util.log;

import android.util.Log;

/**
 * The model loggers' shared log: lines go to logcat, debug lines only while loggable is set.
 */
public final class ModelLog {
    public static volatile boolean loggable;

    private ModelLog() {
    }

    public static void logWithThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void debug(String tag, String msg) {
        if (loggable) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
