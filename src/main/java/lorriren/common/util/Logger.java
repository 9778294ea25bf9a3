package lorriren.common.util;

import android.util.Log;

/**
 * A log with a format string; {@link #get()} gives the one shared instance.
 */
public final class Logger {

    private static final String TAG = "EP";
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger get() {
        return INSTANCE;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
