package app.monitor.debug;

import android.util.Log;

/**
 * Reports the monitor's own failures while debugging. No monitoring service is in the build: each
 * event goes to the system log under its type.
 */
public final class DebugEventReporter {
    public static final class Holder {
        public static final DebugEventReporter INSTANCE = new DebugEventReporter();
    }

    private DebugEventReporter() {
    }

    public void report(String type, String message) {
        Log.w("DebugEvent", type + ": " + message);
    }
}
