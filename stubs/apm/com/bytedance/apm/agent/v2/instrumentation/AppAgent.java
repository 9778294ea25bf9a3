// Stand-in for the performance-monitoring SDK's application instrumentation (no registry serves
// it): times the application's traced methods like ActivityAgent does for activities.
package com.bytedance.apm.agent.v2.instrumentation;

public final class AppAgent {
    private AppAgent() {
    }

    public static void onTrace(String method, boolean start) {
        ActivityAgent.trace("Application#" + method, start);
    }
}
