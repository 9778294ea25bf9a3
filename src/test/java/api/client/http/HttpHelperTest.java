/*
 * Robolectric test against a local MockWebServer: a request built by OpenApiService and run
 * through CommonUtils.execute must arrive as a GET that carries the stored access token in its
 * x-lorriren-token header.
 */
package api.client.http;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.api.LocalApiServer;
import app.network.api.OpenApiService;
import app.prefs2.SettingsStore;
import app.util2.CommonUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** A GET that the API client builds goes out over https with the signed-in user's headers. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer(true);

    @After
    public void signOut() {
        // The token lives in the shared SettingsStore, so it is cleared to keep it out of other
        // tests.
        SettingsStore.getInstance().clearAccessToken();
    }

    @Test
    public void aGetCarriesTheSignedInUsersToken() throws Exception {
        SettingsStore.getInstance().setAccessToken("t7");
        api.server.enqueue(new MockResponse().setBody("{\"code\":0}"));

        CommonUtils.execute(OpenApiService.getInstance().getUploadChunkInfo("m", 1, 2, 3));

        // Waits at most one second; takeRequest returns null on timeout, which would make the next
        // line throw.
        RecordedRequest request = api.server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("t7", request.getHeader("x-lorriren-token"));
    }
}
