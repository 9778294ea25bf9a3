/*
 * Builds one JSON event per non-fatal report and passes it on under a log type; the three entry
 * points fill in the full method's thread name, message, category and ensure type, and differ in
 * what they leave null.
 */
package app.crash.report;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the crash monitor's non-fatal reports (ensure failures, caught exceptions, custom errors) as
 * events of the monitor log.
 */
public class ExceptionReporter {

    private static final String DEFAULT_LOG_TYPE = "core_exception_monitor";

    /** A custom error of the given type. */
    public void reportCustomErr(String message, String type, Throwable throwable) {
        // The type goes into the category field; the report is always marked core, and only the
        // throwable can give it a stack.
        report(throwable, null, null, 0, message, true, null, Thread.currentThread().getName(), type, null, "CustomErr", DEFAULT_LOG_TYPE);
    }

    /** A report at the given stack, the first skip frames (this call's own) left out. */
    public static void report(Throwable throwable, String path, StackTraceElement[] stack, int skip, String message,
                              boolean core, Map<String, String> extraInfo, Thread thread, String ensureType, String logType) {
        report(throwable, path, stack, skip, message, core, extraInfo, thread.getName(), null, null, ensureType, logType);
    }

    /** A caught throwable. */
    public static void report(Throwable throwable, String path, boolean core, Map<String, String> extraInfo, String logType) {
        // A null throwable gives a null message and, with no stack passed, an event without a
        // stack.
        report(throwable, path, null, 0, throwable == null ? null : throwable.getMessage(), core, extraInfo,
                Thread.currentThread().getName(), null, null, "EnsureNotReachHere", logType);
    }

    public static void report(Throwable throwable, String path, StackTraceElement[] stack, int skip, String message,
                              boolean core, Map<String, String> extraInfo, String threadName, String category,
                              String tag, String ensureType, String logType) {
        JSONObject event = new JSONObject();
        try {
            // Fields with null values, such as a missing path, are not stored, since
            // JSONObject.put with null removes the key.
            event.put("event_type", "exception");
            event.put("timestamp", System.currentTimeMillis());
            event.put("ensure_type", ensureType);
            event.put("message", message);
            event.put("path", path);
            event.put("thread_name", threadName);
            event.put("category", category);
            event.put("tag", tag);
            event.put("is_core", core ? 1 : 0);
            // The throwable's own trace wins; the passed stack is used only when there is no
            // throwable.
            if (throwable != null) {
                event.put("stack", Log.getStackTraceString(throwable));
            } else if (stack != null) {
                StringBuilder sb = new StringBuilder();
                // Starting at min(skip, length) keeps the index in range: skip 5 on a 3-frame
                // stack yields an empty stack string.
                for (int i = Math.min(skip, stack.length); i < stack.length; i++) {
                    sb.append("at ").append(stack[i]).append('\n');
                }
                event.put("stack", sb.toString());
            }
            if (extraInfo != null) {
                event.put("custom", new JSONObject(extraInfo));
            }
        } catch (JSONException e) {
            // If a field can't be stored, the whole report is dropped.
            return;
        }
        // A null logType falls back to the default type.
        g.a.i.a.a.a.d.a().a(logType == null ? DEFAULT_LOG_TYPE : logType, event.toString(), message, core);
    }
}
