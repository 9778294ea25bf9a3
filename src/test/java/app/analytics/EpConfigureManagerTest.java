/*
 * Configures the analytics layer once with EpConfigureManager.configure and checks its effects.
 * The device id and source string must land in SettingsStore, and an event logged through Monitor
 * must reach the usage-log listener exactly once.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import app.events.Monitor;
import app.prefs2.SettingsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpConfigureManagerTest {

    @Test
    public void configureStoresTheIdsAndHandsMonitorEventsToTheUsageLog() {
        List<String> logged = new ArrayList<>();
        // Records only event names; the monitor listener below ignores every call.
        EventListener usageLog = (name, params) -> logged.add(name);
        ReportListener monitor = new ReportListener() {
            @Override
            public void report(String event, JSONObject commonParams, JSONObject params) {
            }

            @Override
            public void ensureNotReachHere(String key) {
            }
        };
        // Only the device id, the source string, the usage log and the monitor are checked by the
        // asserts; the remaining arguments are not.
        EpConfiguration configuration = new EpConfiguration("/tmp", true, usageLog, monitor, null, null,
                "device-7", "lite", null, "3", "", false, null, null, false, true,
                RuntimeEnvironment.getApplication(), 2, false);

        EpConfigureManager.configure(configuration);
        Monitor.logEvent("enter", "x");

        assertEquals("device-7", SettingsStore.getInstance().getDeviceId());
        assertEquals("lite", SettingsStore.getInstance().getSourceFrom());
        // Counting matches of enter, instead of comparing the whole list, tolerates configure
        // logging other events.
        assertEquals(1, logged.stream().filter("enter"::equals).count());
    }
}
