/*
 * Checks the two ways the push service gets started. Before each test, reflection sets the private
 * boolean started field, declared on g.a.d0.q_2, to false on g.a.d0.c.a, so isStarted() begins
 * false. Running PushStartTask starts the service. Through PushStarter's callback, a remote config
 * result leaves it stopped, and loading the ids then starts it.
 */
package app.push2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {
    @Before
    public void stopPushService() throws Exception {
        Field started = g.a.d0.q_2.class.getDeclaredField("started");
        // The field is private, so access must be enabled before writing it.
        started.setAccessible(true);
        started.setBoolean(g.a.d0.c.a, false);
    }

    @Test
    public void theStartTaskStartsThePushService() {
        new PushStartTask().run();
        assertTrue(g.a.d0.c.a.isStarted());
    }

    @Test
    public void aDeviceIdStartsPushButTheServerConfigDoesNot() {
        PushStarter.callback.onRemoteConfigGet(true, new JSONObject());
        assertFalse(g.a.d0.c.a.isStarted());
        PushStarter.callback.onIdLoaded("did", "iid", "ssid");
        assertTrue(g.a.d0.c.a.isStarted());
    }
}
