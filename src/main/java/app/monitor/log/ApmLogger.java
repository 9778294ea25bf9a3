package app.monitor.log;

import android.util.Log;

/** The monitor's own log: lines go to the system log under their tag. */
public final class ApmLogger {
    private ApmLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
