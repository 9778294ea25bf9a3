/*
 * Verifies Analytics' paired duration tracking by reading what it logs under the Analytics tag. An
 * end with no matching start reports nothing, and a start is used up by its first matching end.
 */
package lorriren.commonutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static List<ShadowLog.LogItem> events() {
        return ShadowLog.getLogsForTag("Analytics");
    }

    @Test
    public void aDurationIsReportedOnceWhenItEndsUnderTheIdItStartedWith() {
        // ShadowLog keeps entries between calls, so it is cleared first to make the counts below
        // start from zero.
        ShadowLog.clear();
        Map<String, Object> fields = new HashMap<>();
        fields.put("media_count", 3);

        Analytics.trackEnd(Analytics.AnalyticsEvent.LOAD_ALBUM_TAG_CONTENT_DURATION, "-1", fields);
        assertEquals(0, events().size());

        Analytics.trackStart(Analytics.AnalyticsEvent.LOAD_ALBUM_TAG_CONTENT_DURATION, "7");
        // Ending under id -1 while only id 7 is open still reports nothing, so an end must match a
        // start by id.
        Analytics.trackEnd(Analytics.AnalyticsEvent.LOAD_ALBUM_TAG_CONTENT_DURATION, "-1", fields);
        assertEquals(0, events().size());
        Analytics.trackEnd(Analytics.AnalyticsEvent.LOAD_ALBUM_TAG_CONTENT_DURATION, "7", fields);
        // The second end for id 7 adds nothing, since the count stays at one; the message holds
        // the event's lower-case name, then a map with the added duration and the given fields.
        Analytics.trackEnd(Analytics.AnalyticsEvent.LOAD_ALBUM_TAG_CONTENT_DURATION, "7", fields);

        assertEquals(1, events().size());
        String event = events().get(0).msg;
        assertTrue(event, event.startsWith("load_album_tag_content_duration {"));
        assertTrue(event, event.contains("duration=") && event.contains("media_count=3"));
    }
}
