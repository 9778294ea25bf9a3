// Stand-in for the performance-monitoring SDK's application hook (no registry serves that SDK):
// like ActivityAgent, each onTrace start/end pair becomes a system trace section.
package com.bytedance.apm.agent.v2.instrumentation;

public final class AppAgent {
    private AppAgent() {
    }

    public static void onTrace(String methodName, boolean isStart) {
        ActivityAgent.onTrace("Application", methodName, isStart);
    }
}
