/*
 * Robolectric test of RequestBuilder.fillHeaders: the token, device id and user agent from the
 * store become headers, an added interceptor overrides the user agent, and the store's PPE flag
 * adds X-USE-PPE.
 */
package api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.prefs2.SettingsStore;
import multidex.support.context.MultiDexExtensions;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    @After
    public void tearDown() {
        RequestBuilder.interceptors.clear();
        // The interceptors and the user agent are static, so both are reset to keep later tests
        // unaffected.
        RequestBuilder.setUserAgent(null);
    }

    @Test
    public void headersCarryTheSessionAndLaterSourcesOverrideEarlierOnes() throws Exception {
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
        SettingsStore store = SettingsStore.getInstance();
        store.setAccessToken("token-1");
        store.setDeviceId("device-9");
        RequestBuilder.setUserAgent("Lumina/5.8.0");

        Map<String, String> headers = RequestBuilder.getInstance().fillHeaders(new HashMap<>());
        assertEquals("token-1", headers.get("x-lorriren-token"));
        assertEquals("device-9", headers.get("x-device-id"));
        assertEquals("Lumina/5.8.0", headers.get("User-Agent"));
        // With the PPE flag off the header is absent rather than set to some other value.
        assertNull(headers.get("X-USE-PPE"));

        RequestBuilder.addInterceptor(new RequestBuilder.Header2("User-Agent", "custom"));
        store.setPpeEnable(true);
        headers = RequestBuilder.getInstance().fillHeaders(new HashMap<>());
        // The interceptor's value replaces the one from setUserAgent.
        assertEquals("custom", headers.get("User-Agent"));
        assertEquals("1", headers.get("X-USE-PPE"));
        // The flag is stored and tearDown does not reset it, so it is turned back off here.
        store.setPpeEnable(false);
    }
}
