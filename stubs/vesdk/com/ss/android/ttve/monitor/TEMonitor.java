package com.ss.android.ttve.monitor;

/**
 * Stand-in for the video editing SDK's monitor switch (no registry serves that SDK): whether the
 * engine reports its own metrics.
 */
public final class TEMonitor {
    private static volatile boolean enabled = true;

    private TEMonitor() {
    }

    public static void setSDKMonitorEnable(boolean enable) {
        enabled = enable;
    }

}
