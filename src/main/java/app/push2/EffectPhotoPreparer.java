package app.push2;

import android.util.Log;

/**
 * Push auto start's switches, set from the app's push configuration and from which device id
 * provider is found, and its start: once a device id is known, the push service starts.
 */
public final class EffectPhotoPreparer {
    public static boolean mEnableAutoInit = false;
    public static boolean mEnableAutoStart = false;
    public static boolean deviceRegisterFound = false;
    public static boolean bdTrackerFound = false;

    private EffectPhotoPreparer() {
    }

    /**
     * A device id has arrived through a callback: push can start now.
     */
    public static void prepare() {
        startPush();
    }

    public static void startPush() {
        Log.d("PushStarter", "start push");
        g.a.d0.c.a.start();
    }
}
