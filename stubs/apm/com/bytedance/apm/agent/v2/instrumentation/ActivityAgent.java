// Stand-in for the performance-monitoring SDK's activity instrumentation (no registry serves it).
// Each traced method calls onTrace on entry (true) and exit (false); the stand-in times the pair
// and logs how long the method took.
package com.bytedance.apm.agent.v2.instrumentation;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ActivityAgent {
    private static final Map<String, Long> STARTS = new HashMap<>();

    private ActivityAgent() {
    }

    public static void onTrace(String className, String method, boolean start) {
        trace(className + "#" + method, start);
    }

    static synchronized void trace(String key, boolean start) {
        if (start) {
            STARTS.put(key, SystemClock.elapsedRealtime());
            return;
        }
        Long begin = STARTS.remove(key);
        if (begin != null) {
            Log.d("ApmTrace", key + " took " + (SystemClock.elapsedRealtime() - begin) + " ms");
        }
    }
}
