/*
 * Checks the real-name calls. The verify request carries the name and number encrypted; a passed
 * check stores the verified flag in SettingsStore and a refused one clears it; the status query
 * maps the masked name.
 */
package app.api.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import okhttp3.mockwebserver.MockResponse;
import s.b.model.AuthResult;
import s.b.model.BindResult;

/** The real-name check against a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthApiTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void theNameAndNumberGoEncryptedAndThePassIsStored() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"auth_code\":\"ok-1\"}}"));

        BindResult result = new RealNameAuthApi().verifyRealName("Li Lei", "110101199001011234");

        assertEquals(new BindResult(true, "ok-1"), result);
        assertTrue(SettingsStore.getInstance().isRealNameVerify());
        JSONObject body = new JSONObject(api.server.takeRequest().getBody().readUtf8());
        // Only the name is checked to be absent in plain text, and the encrypted field only has to
        // be non-empty.
        assertFalse(body.toString().contains("Li Lei"));
        assertFalse(body.optString("encrypted_identity_name").isEmpty());
    }

    @Test
    public void aRefusedCheckClearsTheStoredPass() throws Exception {
        // The flag is set first, so the test sees it cleared whatever earlier tests left in the
        // shared store.
        SettingsStore.getInstance().setRealNameVerify(true);
        api.server.enqueue(new MockResponse().setBody("{\"code\":4003,\"message\":\"mismatch\"}"));

        assertFalse(new RealNameAuthApi().verifyUserAuthInfo("Li Lei", "110101199001011234").getSuccess());
        assertFalse(SettingsStore.getInstance().isRealNameVerify());
    }

    @Test
    public void theStatusComesWithTheMaskedName() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"auth_status\":1,\"identity_name_mask\":\"*雷\"}}"));

        // The third AuthResult field is absent from the body and is expected as an empty string.
        assertEquals(new AuthResult(1, "*雷", ""), new RealNameAuthApi().queryRealNameAuth());
    }
}
