package app.monitor;

import android.util.Log;

import app.process3.ErrorReporter;

/**
 * The monitor's error consumer: the reporter that caught errors go to, which writes each to the
 * log under its report type.
 */
public class DefaultErrorConsumer {
    public static class Holder {
        public static ErrorReporter reporter = new ErrorReporter() {
            @Override
            public void report(Throwable error, String type) {
                Log.e(type, "caught error", error);
            }
        };
    }
}
