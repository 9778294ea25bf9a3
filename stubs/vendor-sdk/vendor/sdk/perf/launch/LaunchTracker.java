package vendor.sdk.perf.launch;

import android.os.SystemClock;

/**
 * Stand-in for the performance SDK's launch tracker (no registry serves the SDK): start() marks
 * the moment the application's launch began.
 */
public final class LaunchTracker {
    private static volatile long startUptime;

    public static void start() {
        startUptime = SystemClock.uptimeMillis();
    }
}
