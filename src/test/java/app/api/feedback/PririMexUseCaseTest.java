/*
 * Checks the home page's pop window fetch: a success body is mapped onto PririMexData along with
 * its nested button group, and an error code yields null instead of an exception.
 */
package app.api.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.api.LocalApiServer;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import okhttp3.mockwebserver.MockResponse;
import s.b.b.a.popup.PririMexData;

/** The pop window that the home page shows, from a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class PririMexUseCaseTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    /**
     * getPririMex is a suspend function, so Java calls it by running a blocking coroutine on the
     * IO dispatcher and handing it the continuation done; the calling thread waits for the result.
     */
    private PririMexData fetch() throws InterruptedException {
        return BuildersKt.runBlocking(Dispatchers.getIO(), (scope, done) -> new PririMexUseCase().getPririMex(done));
    }

    @Test
    public void thePopWindowComesWithItsButtons() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":9,\"dimension\":1,\"name\":\"spring\","
                + "\"category\":5,\"title\":\"Spring sale\",\"button_group\":{\"style\":2,\"buttons\":[{\"text\":\"Open\","
                + "\"button_type\":1,\"action_url\":\"app://vip\"}]}}}"));

        PririMexData data = fetch();

        assertEquals(9, data.getId());
        // The body's category value is what getType returns.
        assertEquals(5, data.getType());
        assertEquals("Spring sale", data.getTitle());
        assertEquals("app://vip", data.getButtonGroup().getButtonList().get(0).getActionUrl());
        // The body has no image field, so the pop image is null rather than an empty object.
        assertNull(data.getPopImage());
        assertTrue(api.server.takeRequest().getPath().contains("/v4/GetPopWindow"));
    }

    @Test
    public void aServerErrorGivesNoPopWindow() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":1001,\"message\":\"busy\"}"));
        assertNull(fetch());
    }
}
