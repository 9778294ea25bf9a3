package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alog.bridge.ALogProxy;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {
    @After
    public void tearDown() {
        ALogProxy.dispatcher = null;
    }

    @Test
    public void tagsGetOnePrefixAndAtMost23CharactersAndErrorsCarryTheirStack() {
        assertEquals("EVPT_abcdefghijklmnopqrstuvw", Logger2.buildTag("abcdefghijklmnopqrstuvwxyz"));
        assertEquals("evpt_x", Logger2.buildTag("evpt_x"));
        assertEquals("EVPT_", Logger2.buildTag(null));

        List<String> lines = new ArrayList<>();
        // Only this test's tag is kept: threads of earlier tests may still log through the same dispatcher.
        ALogProxy.dispatcher = (level, tag, message) -> {
            if ("EVPT_Sync".equals(tag)) {
                synchronized (lines) {
                    lines.add(level + " " + tag + " " + message);
                }
            }
        };
        Logger2.errorMsg("Sync", "failed");
        Logger2.errorReport("Sync", new IllegalStateException("bad state"));
        assertEquals("4 EVPT_Sync failed", lines.get(0));
        assertTrue(lines.get(1).startsWith("4 EVPT_Sync java.lang.IllegalStateException: bad state"));
    }
}
