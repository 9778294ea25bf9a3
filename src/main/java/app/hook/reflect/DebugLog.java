package app.hook.reflect;

import android.util.Log;

/** The SDKs' debug log: silent unless enabled. */
public final class DebugLog {

    public static volatile boolean enabled;
    /** The prefix of the push log's tags, and the folder its log files would go to. */
    public static volatile String tagPrefix;
    public static volatile String logPath;

    private DebugLog() {
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
