/*
 * Checks DefaultNetworkClient against a MockWebServer with two queued answers, used in order: a
 * JSON body for the form post and a 503 for the following GET. The recorded request shows the
 * method, the custom header and the form-encoded body. The 503 must surface as a NetworkException
 * whose `errorCode` is 503.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;

import api.client.NetworkException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultNetworkClientTest {

    @Test
    public void aFormIsPostedWithItsHeadersAndAFailedAnswerCarriesItsCode() throws Exception {
        // try-with-resources shuts the server down even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":0}"));
            server.enqueue(new MockResponse().setResponseCode(503));
            server.start();
            DefaultNetworkClient client = new DefaultNetworkClient();

            String answer = client.postForm(server.url("/v1/feedback").toString(),
                    Collections.singletonMap("text", "hi"), Collections.singletonMap("X-App", "7"), null);
            RecordedRequest sent = server.takeRequest();

            assertEquals("{\"code\":0}", answer);
            assertEquals("POST", sent.getMethod());
            assertEquals("7", sent.getHeader("X-App"));
            // A single-field form encodes as text=hi, with no separator.
            assertEquals("text=hi", sent.getBody().readUtf8());
            try {
                client.getRequest(server.url("/v1/ping").toString(), null, null);
                fail("a 503 answer must fail");
            } catch (NetworkException e) {
                assertEquals(503, e.errorCode);
            }
        }
    }
}
