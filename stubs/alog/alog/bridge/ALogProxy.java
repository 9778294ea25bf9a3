// Stand-in for the logging SDK's static entry (no registry serves that SDK). Takes Android log
// levels, drops those below minLevel and hands the rest, with any throwable's stack trace, to the
// dispatcher if one is set, else to the Alog instance, else to LogWriter.
package alog.bridge;

import android.util.Log;

import com.bytedance.android.alog.Alog;

import sdk.log.LogWriter;

public final class ALogProxy {
    /** Receives lines when set, in place of the instance. */
    public interface Dispatcher {
        void dispatch(int level, String tag, String message);
    }

    public static volatile Alog instance;
    public static volatile Dispatcher dispatcher;
    public static volatile int minLevel = Log.DEBUG;

    private ALogProxy() {
    }

    public static boolean isLoggable(int level, String tag) {
        return level >= minLevel;
    }

    /** extras are accepted for the SDK's signature and not written. */
    public static void log(int level, String tag, String message, Throwable tr, Object... extras) {
        if (!isLoggable(level, tag)) {
            return;
        }
        String text = message == null ? "" : message;
        if (tr != null) {
            text = text.isEmpty() ? Log.getStackTraceString(tr) : text + '\n' + Log.getStackTraceString(tr);
        }
        int alogLevel = Math.max(0, level - Log.VERBOSE);
        Dispatcher d = dispatcher;
        Alog alog = instance;
        if (d != null) {
            d.dispatch(alogLevel, tag, text);
        } else if (alog != null) {
            alog.a(alogLevel, tag, text);
        } else {
            LogWriter.write(alogLevel, tag, text);
        }
    }

    public static void error(String tag, String message, Throwable tr) {
        log(Log.ERROR, tag, message, tr);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void verbose(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }
}
