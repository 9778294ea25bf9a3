package app.crash.limit;

import app.crash.report.ExceptionReporter;

/**
 * Counts the custom error reports of this process against their limit (-1 until the limit is read).
 */
public final class ReportCounter {

    public static volatile int limit = -1;
    public static volatile int count;

    private static final ExceptionReporter reporter = new ExceptionReporter();

    private ReportCounter() {
    }

    public static ExceptionReporter getReporter() {
        return reporter;
    }
}
