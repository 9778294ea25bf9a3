package g.a.f.m0;

import android.util.Log;

/**
 * Stand-in for the performance-monitoring SDK's launch trace (under its shrunk name; no registry
 * serves that SDK, and its server can't be reached): a(...) ends the launch trace of the given kind
 * (1 a first launch, 2 a later one) on the given screen and reports its duration, here to the log; a
 * duration above the trace's limit is dropped.
 */
public final class b {
    private b() {
    }

    public static void a(int launchType, String activityName, long maxTimeMs, long durationMs) {
        if (durationMs < 0 || durationMs > maxTimeMs) {
            Log.w("LaunchTrace", "dropped launch " + launchType + " on " + activityName + ": " + durationMs + " ms");
            return;
        }
        Log.i("LaunchTrace", "launch " + launchType + " on " + activityName + ": " + durationMs + " ms");
    }
}
