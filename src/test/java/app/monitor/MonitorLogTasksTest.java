/*
 * Runs the monitor log tasks directly and reads what they sent from Robolectric's ShadowLog. Each
 * task's JSON appears there as a message under a tag such as `monitorExceptionLog`. `lastSent`
 * parses the newest message for a tag, so each check sees the most recent run.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MonitorLogTasksTest {
    /**
     * Throws IndexOutOfBoundsException when nothing was logged under the tag, since it reads index
     * size - 1.
     */
    private static JSONObject lastSent(String method) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(method);
        return new JSONObject(logs.get(logs.size() - 1).msg);
    }

    @Test
    public void crashLogFallsBackToProcessStartWhenLaunchTimeIsUnsetOrLater() throws Exception {
        // `launchStartTime` is static, so each case sets it before its run. With 0 and with
        // Long.MAX_VALUE the task reports the same fallback time, while 5 is reported as given.
        AppContextHolder.launchStartTime = 0;
        new CrashLogTask("java_crash", new JSONObject()).run();
        JSONObject log = lastSent("monitorExceptionLog");
        assertEquals("java_crash", log.getString("log_type"));
        assertEquals(log.getLong("timestamp"), log.getLong("crash_time"));
        long processStart = log.getLong("app_launch_start_time");

        AppContextHolder.launchStartTime = Long.MAX_VALUE;
        new CrashLogTask("java_crash", new JSONObject()).run();
        // The 1000 ms tolerance allows for the two runs working out the fallback separately.
        assertEquals(processStart, lastSent("monitorExceptionLog").getLong("app_launch_start_time"), 1000);

        AppContextHolder.launchStartTime = 5;
        new CrashLogTask("java_crash", new JSONObject()).run();
        assertEquals(5, lastSent("monitorExceptionLog").getLong("app_launch_start_time"));
    }

    @Test
    public void statusLogFillsTheServiceAndOmitsAMissingValue() throws Exception {
        // The extra JSON carries status 9 but the sent log has 2, so the constructor's status
        // takes precedence over the extra data.
        new MonitorStatusTask("upload", 2, null, new JSONObject().put("status", 9)).run();
        JSONObject log = lastSent("monitorStatusAndDuration");
        assertEquals("service_monitor", log.getString("log_type"));
        assertEquals("upload", log.getString("service"));
        assertEquals(2, log.getInt("status"));
        assertFalse(log.has("value"));
    }

    @Test
    public void commonLogIsTaggedAndNullDataSendsNothing() throws Exception {
        new CommonLogTask("page_load", new JSONObject().put("cost", 3), false).run();
        assertEquals("page_load", lastSent("monitorCommonLog").getString("log_type"));

        // Comparing the tag's message count before and after shows that a task with null data logs
        // nothing at all.
        int sent = ShadowLog.getLogsForTag("monitorCommonLog").size();
        new CommonLogTask("page_load", null, true).run();
        assertEquals(sent, ShadowLog.getLogsForTag("monitorCommonLog").size());
        assertNull(new CommonLogTask("x", null, true).data);
    }
}
