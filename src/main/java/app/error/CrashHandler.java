/*
 * Routes errors into reporting. errorReporter wraps any throwable that is not already an
 * EpException in a ClientException, whose construction sends the report, then drops the object.
 * handleError runs an optional caller consumer first and then the reporter. handleUncaught logs,
 * reports, and then forwards to the default handler, except for a timeout on the finalizer
 * watchdog thread.
 */
package app.error;

import app.util3.Logger2;

import java.util.concurrent.TimeoutException;

public final class CrashHandler {
    public static final io.reactivex.functions.Consumer<? super Throwable> errorReporter = error -> {
        if (!(error instanceof EpException)) {
            // The result is discarded because building it is what reports it. EpException
            // instances were already reported when they were built.
            ClientException.fromThrowable(error);
        }
    };

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public static CrashHandler instance;
    public io.reactivex.functions.Consumer<? super Throwable> onError;

    public static void handleError(io.reactivex.functions.Consumer onError, Throwable e) throws Exception {
        if (onError != null) {
            // If this consumer throws, the exception propagates and errorReporter is skipped.
            onError.accept(e);
        }
        errorReporter.accept(e);
    }

    public static void handleUncaught(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler, Thread t, Throwable e) {
        Logger2.errorMsg("CrashHandler", "DefaultUncaughtExceptionHandler,t:" + t + ",e:" + e);
        // A failure while reporting is printed and swallowed, so the forwarding below still runs.
        try {
            errorReporter.accept(e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // timeouts of the finalizer watchdog are not forwarded to the default handler
        if (t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
            Logger2.errorMsg("CrashHandler", "is FinalizerWatchdogDaemon TimeoutException, ignore");
        } else {
            Logger2.errorMsg("CrashHandler", "foreword to defaultUncaughtExceptionHandler");
            defaultUncaughtExceptionHandler.uncaughtException(t, e);
        }
    }
}
