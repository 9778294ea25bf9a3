/*
 * Sends each log call to two sinks: ALogProxy, and Logcat when the static logLevel allows the
 * call's level. Every method first builds its tag with buildTag. The Throwable-taking report
 * methods turn the stack trace into text themselves when not on the main thread or when no
 * dispatcher is set. e, d and v only forward to errorMsg, debug and verbose.
 */
package app.util3;

import android.util.Log;

import com.bytedance.android.alog.Alog;

import alog.bridge.ALogProxy;

import core.env.AppEnv.GeneralUtilsKt;

import sdk.log.LogWriter;

/**
 * 日志工具类
 */
public final class Logger2 {
    /**
     * Logcat output happens only when this value is at or below a call's level. The default
     * VERBOSE lets every level through, and raising it silences the lower ones.
     */
    public static int logLevel = Log.VERBOSE;
    /**
     * False by default, so verbose drops every message, for both sinks, until this is set.
     */
    public static boolean verboseEnabled;

    /**
     * 错误日志，记录异常堆栈
     * @param tag
     * @param message
     */
    public static void errorReport(String tag, Throwable message) {
        String realTag = buildTag(tag);

        if (ALogProxy.isLoggable(Log.ERROR, realTag)) {
            boolean isMain = GeneralUtilsKt.isMainThread();
            // On the main thread with a dispatcher, the Throwable is handed over as is. Otherwise
            // the trace is rendered to a string and written with the code value 4: through the
            // proxy's instance when on the main thread and an instance exists, and through
            // LogWriter in all other cases.
            if (isMain && ALogProxy.dispatcher != null) {
                ALogProxy.log(Log.ERROR, realTag, null, message, null, null);
            } else {
                String extraString = ThrowableUtils.stackTraceToString(message);
                Alog alog;
                if ((alog = ALogProxy.instance) != null && isMain) {
                    alog.a(4, realTag, extraString);
                } else {
                    LogWriter.write(4, realTag, extraString);
                }
            }
        }

        // Logcat output is checked separately, so it happens even when the proxy reports the tag
        // as not loggable.
        if (logLevel <= Log.ERROR) {
            Log.e(realTag, "", message);
        }
    }

    /**
     * 错误日志，带异常
     * @param tag
     * @param message
     */
    public static void error(String tag, String message, Throwable tr) {
        String realTag = buildTag(tag);

        ALogProxy.error(realTag, message, tr);
        if (logLevel <= Log.ERROR) {
            Log.e(realTag, message, tr);
        }
    }

    /**
     * 警告日志，记录异常堆栈
     * @param tag
     * @param message
     */
    public static void warnReport(String tag, Throwable message) {
        String realTag = buildTag(tag);

        if (ALogProxy.isLoggable(Log.WARN, realTag)) {
            boolean isMain = GeneralUtilsKt.isMainThread();
            // This follows the same routing as errorReport, but writes with the code value 3 and
            // uses Logcat's warn level.
            if (isMain && ALogProxy.dispatcher != null) {
                ALogProxy.log(Log.WARN, realTag, null, message, null, null);
            } else {
                String extraString = ThrowableUtils.stackTraceToString(message);
                Alog alog;
                if ((alog = ALogProxy.instance) != null && isMain) {
                    alog.a(3, realTag, extraString);
                } else {
                    LogWriter.write(3, realTag, extraString);
                }
            }
        }

        if (logLevel <= Log.WARN) {
            Log.w(realTag, "", message);
        }
    }

    /**
     * 错误日志
     * @param tag
     * @param message
     */
    public static void errorMsg(String tag, String message) {
        String realTag = buildTag(tag);

        ALogProxy.error(realTag, message);
        if (logLevel <= Log.ERROR) {
            // A null message is printed as "null", because Log.e would not accept a null string
            // here.
            Log.e(realTag, message == null ? "null" : message);
        }
    }

    /** The short name that callers also use for {@link #errorMsg}. */
    public static void e(String tag, String message) {
        errorMsg(tag, message);
    }

    /** The short name that callers also use for {@link #debug}. */
    public static void d(String tag, String message) {
        debug(tag, message);
    }

    /** The short name that callers also use for {@link #verbose}. */
    public static void v(String tag, String message) {
        verbose(tag, message);
    }

    /**
     * 警告日志
     * @param tag
     * @param message
     */
    public static void warn(String tag, String message) {
        String realTag = buildTag(tag);

        ALogProxy.warn(realTag, message);
        if (logLevel <= Log.WARN) {
            Log.w(realTag, message == null ? "null" : message);
        }
    }

    /**
     * 信息日志
     * @param tag
     * @param message
     */
    public static void info(String tag, String message) {
        String realTag = buildTag(tag);

        ALogProxy.info(realTag, message);
        if (logLevel <= Log.INFO) {
            Log.i(realTag, message == null ? "null" : message);
        }
    }

    /**
     * 调试日志
     * @param tag
     * @param message
     */
    public static void debug(String tag, String message) {
        String realTag = buildTag(tag);

        ALogProxy.debug(realTag, message);
        if (logLevel <= Log.DEBUG) {
            Log.d(realTag, message == null ? "null" : message);
        }
    }

    /**
     * 详细日志，仅在 verboseEnabled 时输出
     * @param tag
     * @param message
     */
    public static void verbose(String tag, String message) {
        if (!verboseEnabled) {
            return;
        }

        String realTag = buildTag(tag);

        ALogProxy.verbose(realTag, message);
        if (logLevel <= Log.VERBOSE) {
            Log.v(realTag, message == null ? "null" : message);
        }
    }

    /**
     * 构造TAG：补上 EVPT_ 前缀，原tag最多保留23个字符
     *
     * @param tag
     * @return
     */
    public static String buildTag(String tag) {
        StringBuilder stringBuilder = new StringBuilder();
        if (tag != null) {
            // The prefix check ignores case, so "evpt_net" stays as is, while "net" becomes
            // "EVPT_net". The 23-character cut applies to the tag before the prefix is added, so
            // the result can reach 28 characters.
            if (!tag.toLowerCase().startsWith("evpt_")) {
                stringBuilder.append("EVPT_");
            }
            if (tag.length() > 23) {
                tag = tag.substring(0, 23);
            }
            stringBuilder.append(tag);
        } else {
            // A null tag gives just the bare prefix.
            stringBuilder.append("EVPT_");
        }
        return stringBuilder.toString();
    }
}
