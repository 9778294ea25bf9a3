package com.ss.android.vesdk;

import android.util.Log;

/**
 * Stand-in for the video SDK's log (the video engine is not rebuilt): lines go to logcat.
 */
public final class VELogUtil {
    private VELogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
