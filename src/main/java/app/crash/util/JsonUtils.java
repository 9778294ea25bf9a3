package app.crash.util;

import android.util.Log;

import app.crash.CrashCoreConfig;

/** Helpers of the crash monitor's reports. */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** Writes a caught throwable to the system log in debug mode. */
    public static void logThrowable(Throwable throwable) {
        if (CrashCoreConfig.instance.isDebugMode()) {
            Log.w("npth", "NPTH_CATCH", throwable);
        }
    }
}
