/*
 * Checks how StrictModeConsumer turns a strict-mode event into one exception-monitor report, and
 * that it ignores other events. Each test builds a consumer through consumer(), whose monitor
 * appends every call's arguments to the reports list. The test then reads back the fields of that
 * list.
 */
package com.bytedance.helios.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.helios.api.host.IExceptionMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import helios.sdk.core.event.consumer.HeliosEvent;
import helios.sdk.core.event.consumer.StrictModeEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrictModeConsumerTest {
    /**
     * Filled only by the monitor built in consumer(). JUnit makes a new test-class instance for
     * each test, so each test starts with an empty list.
     */
    private final List<List<Object>> reports = new ArrayList<>();

    private StrictModeConsumer consumer() {
        StrictModeConsumer consumer = new StrictModeConsumer();
        consumer.setExceptionMonitor(new IExceptionMonitor() {
            @Override
            public void monitorThrowable(String javaStack, String message, String logType, String ensureType,
                                         String threadName, boolean checkPath,
                                         Map<String, String> customData, Map<String, String> filterData) {
                // Keeps five of the eight arguments in a fixed order (0 stack, 1 message, 2 ensure
                // type, 3 custom data, 4 filter data). The log type, thread name and check-path
                // flag are not recorded, so no test can assert them.
                reports.add(Arrays.asList(javaStack, message, ensureType, customData, filterData));
            }

            @Override
            public void setDebugMode(boolean debugMode) {
            }
        });
        return consumer;
    }

    @Test
    public void aStrictModeEventReachesTheMonitorWithoutPlaceholderFields() {
        // The null, "[]" and 0 arguments show up nowhere in the expected report. Only "thread",
        // "DiskRead", the stack text and "main" reach the monitor.
        consumer().consume(new StrictModeEvent("thread", "DiskRead", null, "at a.b()", "[]", 0, "main"));

        assertEquals(1, reports.size());
        List<Object> report = reports.get(0);
        assertEquals("at a.b()", report.get(0));
        // The message is the violation name with a fixed "PnS-" prefix.
        assertEquals("PnS-DiskRead", report.get(1));
        assertEquals("EnsureNotReachHere", report.get(2));
        assertEquals(Collections.singletonMap("details", "main"), report.get(3));
        // Map.equals compares entries only. Using a LinkedHashMap here does not check the order
        // the consumer puts the keys in.
        Map<String, String> filters = new LinkedHashMap<>();
        filters.put("policy", "thread");
        filters.put("violation", "DiskRead");
        assertEquals(filters, report.get(4));
    }

    @Test
    public void otherEventsAreIgnored() {
        // A plain HeliosEvent is not a StrictModeEvent, so consume must call the monitor zero
        // times.
        consumer().consume(new HeliosEvent());
        assertTrue(reports.isEmpty());
    }
}
