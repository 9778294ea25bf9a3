/*
 * Sends one banner-show decision through PushManager and checks the last JSON event in
 * g.a.h.a.a.events. The event must be named bdpush_banner_show, and its params must hold the id,
 * result, reason and type given to sendShowEvent plus the process name. In a single Robolectric
 * process that name equals the package name.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.notify.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void aBannerDecisionIsReportedWithTheProcessItRanIn() throws Exception {
        // The shared config must hold a context before the event is sent.
        AppContextHolder.getInstance().getConfig().params.context = RuntimeEnvironment.getApplication();
        PushManager.getInstance().sendShowEvent(42L, false, "screen_locked", "banner");
        List<JSONObject> events = g.a.h.a.a.events;
        // The newest event is read, since earlier tests may have left entries in the list.
        JSONObject last = events.get(events.size() - 1);
        assertEquals("bdpush_banner_show", last.getString("event"));
        JSONObject params = last.getJSONObject("params");
        assertEquals(42L, params.getLong("id"));
        assertEquals(false, params.getBoolean("result"));
        assertEquals("screen_locked", params.getString("reason"));
        assertEquals("banner", params.getString("type"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), params.getString("process"));
    }
}
