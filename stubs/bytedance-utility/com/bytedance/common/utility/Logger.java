package com.bytedance.common.utility;

import android.util.Log;

/**
 * Stand-in for the SDK utility library's logger (no registry serves it): writes to logcat at or
 * above the level set with setLogLevel (android.util.Log levels, DEBUG by default).
 */
public final class Logger {

    private static int level = Log.DEBUG;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    /** Whether debug lines are written. */
    public static boolean debug() {
        return level <= Log.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
