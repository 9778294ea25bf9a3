/*
 * Routes the static ALogProxy dispatcher into a list and checks how Monitor formats event and
 * monitor lines. It then checks that a channel reads the clock time elapsed since it was queried,
 * and that reading a channel never queried throws IllegalStateException.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import alog.bridge.ALogProxy;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    @After
    public void tearDown() {
        // The dispatcher is static; clearing it stops later tests from writing into this test's
        // list.
        ALogProxy.dispatcher = null;
    }

    @Test
    public void eventsGoToTheLogAndAChannelReadsTheTimeSinceItWasQueried() throws Exception {
        List<String> lines = new ArrayList<>();
        // Each log call is recorded as the tag and message joined by a space.
        ALogProxy.dispatcher = (level, tag, message) -> lines.add(tag + " " + message);
        Monitor.logEvent("favorite_add", "photo");
        Monitor.logMonitor("a", "b");
        // The event line must come first; its detail appears in brackets after the event name.
        assertEquals("EVPT_Monitor event CUSTOM favorite_add [photo]", lines.get(0));
        assertTrue(lines.contains("EVPT_Monitor a - b"));

        Monitor.queryChannel("importLocalAssets", "worker");
        // Advancing the shadow clock moves time by exactly 250 ms without any real wait, so the
        // reading is exactly 250.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        assertEquals(250L, Monitor.readChannel("importLocalAssets", "worker"));
        try {
            // fail() runs only if this read returns instead of throwing.
            Monitor.readChannel("importLocalAssets", "never-queried");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
