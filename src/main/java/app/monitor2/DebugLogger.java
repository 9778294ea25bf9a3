package app.monitor2;

import android.os.Trace;
import android.util.Log;

/**
 * Debug-time logging and tracing: log lines under one tag, system trace sections around the start
 * stages, and stack traces as text. debugMode follows the app's configuration.
 */
public final class DebugLogger {

    private static final String TAG = "DebugLogger";

    public static boolean debugMode;
    public static boolean debug;
    public static boolean enabled;
    public static boolean DEBUG;
    public static boolean IS_DEBUG;

    private DebugLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void trace(String message) {
        Log.v(TAG, message);
    }

    /** Logs the caller's stack, at most depth frames. */
    public static void trace(int depth) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        Log.v(TAG, formatStackTrace(stack, depth + 1, true));
    }

    public static void beginSection(String name) {
        Trace.beginSection(shorten(name));
    }

    public static void endSection(String name) {
        Trace.endSection();
    }

    public static void traceBegin(String name) {
        beginSection(name);
    }

    public static void traceEnd(String name) {
        endSection(name);
    }

    /**
     * The first max frames of the stack, one a line when multiLine, otherwise on one line
     * separated by " <- ".
     */
    public static String formatStackTrace(StackTraceElement[] stack, int max, boolean multiLine) {
        StringBuilder sb = new StringBuilder();
        int count = Math.min(max, stack.length);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(multiLine ? "\n" : " <- ");
            }
            sb.append(stack[i]);
        }
        return sb.toString();
    }

    private static String shorten(String name) {
        return name.length() > 127 ? name.substring(0, 127) : name;
    }
}
