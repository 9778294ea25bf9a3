/*
 * Runnable that, when run, passes the stored throwable to the reporter in
 * DefaultErrorConsumer.Holder under the label "apm_error".
 */
package app.process3;

import app.monitor.DefaultErrorConsumer;

public class ErrorReportTask implements Runnable {

    public final Throwable error;

    public ErrorReportTask(ErrorReporter reporter, Throwable error) {
        this.error = error;
    }

    @Override
    public void run() {
        ((DefaultErrorConsumer.Holder) null).reporter.report(this.error, "apm_error");
    }
}
