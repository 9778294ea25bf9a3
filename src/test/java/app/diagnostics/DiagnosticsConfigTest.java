/*
 * Builds CrashCommonParams between two setup calls and checks what it reports. It reports a
 * session id, the app id and channel given to the later call, a release_build key whose value is
 * null, and a user id of zero. An entry put into extraParams overrides the channel.
 */
package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsConfigTest {
    @Test
    public void crashReportsCarryTheLogSessionAndIdsWithTheHostsParamsFirst() {
        Application app = RuntimeEnvironment.getApplication();
        ((g.a.h.d) g.a.h.a.a).i = null;
        g.a.h.b0.f.a("1128", "not-a-number", app);
        // The params are created before the call that supplies the app id and channel. Because
        // those values still show up below, getCommonParams must read them each time it is called.
        DiagnosticsConfig.CrashCommonParams params = new DiagnosticsConfig.CrashCommonParams(app);
        g.a.h.a.a(app, new g.a.h.m_2("1128", "huawei"));

        assertNotNull(params.getSessionId());
        Map<String, Object> common = params.getCommonParams();
        assertEquals("1128", common.get("app_id"));
        assertEquals("huawei", common.get("channel"));
        assertTrue(common.containsKey("release_build"));
        // Together with containsKey, this tells a key stored with a null value apart from a
        // missing key.
        assertNull(common.get("release_build"));
        // An extra entry takes precedence: "beta" replaces the channel from setup, and a second
        // getCommonParams call shows it.
        params.extraParams.put("channel", "beta");
        assertEquals("beta", params.getCommonParams().get("channel"));
        assertEquals(0L, params.getUserId());
    }
}
