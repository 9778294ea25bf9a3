package app.hook.reflect;

import android.util.Log;

/** The SDKs' debug log: silent unless enabled. */
public final class DebugLog {

    public static volatile boolean enabled;

    private DebugLog() {
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
