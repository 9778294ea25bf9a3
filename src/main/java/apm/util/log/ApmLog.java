package apm.util.log;

import android.util.Log;

/**
 * The monitor's log: debug and error lines to logcat under the caller's tag.
 */
public final class ApmLog {
    private ApmLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
