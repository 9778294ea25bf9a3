package lorriren;

import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the named steps of a screen's start: each begin/end pair is a section of the system trace,
 * and its length goes to the log.
 */
public final class PerfTrace {
    static final String TAG = "PerfTrace";
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    private PerfTrace() {
    }

    public static void begin(String name) {
        STARTS.put(name, SystemClock.elapsedRealtime());
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    /** Ends the step of this name; an end with no begin is ignored. */
    public static void end(String name) {
        Long start = STARTS.remove(name);
        if (start == null) {
            return;
        }
        Trace.endSection();
        Log.d(TAG, name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
    }

    // main screen
    /** Logs a point reached within the steps under way. */
    public static void mark(String name) {
        Log.d(TAG, name + " at " + SystemClock.elapsedRealtime() + " ms");
    }
}
