/*
 * Sends one request through an OkHttp client holding NetworkInterceptor and then a capturing
 * interceptor. The test checks that the access token from SettingsStore is added as both the
 * custom token header and a Bearer Authorization header.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import app.prefs2.SettingsStore;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkInterceptorTest {

    @Test
    public void sdkRequestsCarryTheSignedInUsersTokens() throws Exception {
        SettingsStore.getInstance().setAccessToken("tok-1");
        AtomicReference<Request> sent = new AtomicReference<>();
        // The second interceptor records the request as NetworkInterceptor left it and answers a
        // canned empty 200, so no network is reached.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                })
                .build();

        // The response is closed to release its body.
        client.newCall(new Request.Builder().url("http://localhost/v1/ping").build()).execute().close();

        assertEquals("tok-1", sent.get().header("x-lorriren-token"));
        assertEquals("Bearer tok-1", sent.get().header("Authorization"));
    }
}
