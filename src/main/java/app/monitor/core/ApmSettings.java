/*
 * Static process-wide monitor settings: a readiness flag, preferences, a timeout and two separate
 * bit masks.
 */
package app.monitor.core;

import android.content.SharedPreferences;

public class ApmSettings {
    public static volatile boolean ready = false;
    public static SharedPreferences prefs;
    public static int flags = 0;
    public static int enabledFlags = 0;
    public static long timeoutMs = 16408L;

    /**
     * Sets or clears the bits of i in enabledFlags only; hasFlag reads the separate flags mask, so
     * this never changes its result.
     */
    public static void setFlag(int i, boolean enabled) {
        if (enabled) {
            enabledFlags |= i;
        } else {
            enabledFlags &= ~i;
        }
    }

    public static boolean hasFlag(int i) {
        return (flags & i) != 0;
    }
}
