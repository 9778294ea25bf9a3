/*
 * Static entry point to the shared Ensurer, with helpers that send ensure failures and caught
 * exceptions to ExceptionReporter.
 */
package app.crash;

import app.crash.report.ExceptionReporter;

import java.util.Map;

public class EnsureHelper {

    /**
     * Created when the class initializes, so first use of EnsureHelper also runs Ensurer's
     * one-time service registration.
     */
    public static final Ensurer ensurer = new Ensurer();

    public static Ensurer getEnsurer() {
        return ensurer;
    }

    public static void reportEnsureFailure(String category, String tag, String threadName, String message, Map<String, String> extraInfo) {
        try {
            // Any error raised while reporting is swallowed, so a failed report never reaches the
            // caller.
            ExceptionReporter.report(null, null, null, 0, message, true, extraInfo, threadName, category, tag, "EnsureNotReachHere", null);
        } catch (Throwable e) {
        }
    }


    public static void reportException(Throwable throwable, String reportPath, Map<String, String> extraData) {
        // Nothing is reported when ensure is disabled in config or when ThrowableFilter matches
        // the throwable.
        if (ensurer.isEnsureEnabled(throwable)) {
            ExceptionReporter.report(throwable, reportPath, true, extraData, "core_exception_monitor");
        }
    }

}
