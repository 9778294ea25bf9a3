/*
 * Checks that custom error reports are dropped until AppLog.context is set, and that after that
 * only five of seven calls reach the log. Reports are counted by their tag and by the INNER
 * category in the message.
 */
package app.crash;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.crash.limit.ReportCounter;

/** Custom error reports: none before the crash monitor starts, then at most five a process. */
@RunWith(RobolectricTestRunner.class)
public class EnsurerTest {

    @Before
    public void setUp() {
        // ReportCounter keeps static state across tests in one process, so limit and count are
        // reset before each test and again after it.
        ReportCounter.limit = -1;
        ReportCounter.count = 0;
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Clearing the context puts the reporter back in its not-started state for the next test.
        AppLog.context = null;
        ReportCounter.limit = -1;
        ReportCounter.count = 0;
    }

    @Test
    public void customErrorsAreReportedUpToTheLimit() {
        Ensurer ensurer = EnsureHelper.getEnsurer();
        ensurer.reportCustomError("before start", new IllegalStateException("early"));
        assertEquals(0, reports());

        // Setting the application context is what lets later reports through. Of the seven calls
        // that follow, five are logged and two are cut off.
        AppLog.context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 7; i++) {
            ensurer.reportCustomError("error " + i, new IllegalStateException("boom " + i));
        }

        assertEquals(5, ReportCounter.count);
        assertEquals(5, reports());
    }

    /**
     * Counts only log lines under the monitor tag whose JSON message has category INNER, so other
     * entries under that tag are ignored.
     */
    private static long reports() {
        return ShadowLog.getLogsForTag("core_exception_monitor").stream()
                .filter(item -> item.msg.contains("\"category\":\"INNER\""))
                .count();
    }
}
