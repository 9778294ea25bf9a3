package com.bytedance.apm.agent.v2.instrumentation;

import android.os.Trace;

/**
 * Stand-in for the performance-monitoring SDK's activity hook (no registry serves that SDK). The
 * instrumented lifecycle methods call onTrace at their start and end; each call pair becomes a
 * system trace section named after the activity and method.
 */
public final class ActivityAgent {

    private ActivityAgent() {
    }

    public static void onTrace(String activityName, String methodName, boolean isStart) {
        if (isStart) {
            String section = activityName + "." + methodName;
            Trace.beginSection(section.length() > 127 ? section.substring(section.length() - 127) : section);
        } else {
            Trace.endSection();
        }
    }
}
