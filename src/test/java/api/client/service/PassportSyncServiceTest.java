/*
 * Checks, under Robolectric, that the passport sync call raises ApiException when the local server
 * answers with a body carrying a nonzero code. The LocalApiServer rule supplies the MockWebServer.
 * Setup sets the source setting to "2" and teardown resets it to null, so the source segment
 * appears in the request path only within this test.
 */
package api.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.error.ApiException;
import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PassportSyncServiceTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    private final MockWebServer server = api.server;

    @Before
    public void setTheSource() throws Exception {
        SettingsStore.getInstance().setSourceFrom("2");
    }

    @After
    public void clearTheSource() throws Exception {
        SettingsStore.getInstance().setSourceFrom(null);
    }

    @Test
    public void anAnswerWithAnErrorCodeIsTheServersRefusal() throws Exception {
        // The reply is a plain 200 with an error code in its JSON body, so the refusal is read
        // from the body and not from the HTTP status.
        server.enqueue(new MockResponse().setBody("{\"code\":4001,\"message\":\"passport expired\"}"));
        try {
            new PassportSyncService().syncPassportUser();
            fail("a refused sync must throw");
        } catch (ApiException e) {
            // errorCode and humanMsg carry the code and message fields of the body unchanged.
            assertEquals(4001, e.errorCode);
            assertEquals("passport expired", e.humanMsg);
        }
        // takeRequest returns the one request the sync sent. Its path holds source "2" from setup,
        // and its body is an empty JSON object.
        RecordedRequest request = server.takeRequest();
        assertEquals("/sf/2/v4/SyncPassportUser", request.getPath());
        assertEquals("{}", request.getBody().readUtf8());
    }
}
