/*
 * Runs the mission repository against a local mock server and checks how the JSON response becomes
 * mission cards. A code of 0 yields parsed cards and tasks. Any other code must surface as an
 * ApiException rather than an empty list.
 */
package app.mission.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.error.ApiException;
import app.mission.model.MissionCard;
import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The mission center's cards from a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class MissionRepositoryImplTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    /**
     * The rule's mock server; responses queued on it answer the repository's next requests in
     * order.
     */
    private final MockWebServer server = api.server;



    @Test
    public void theMissionCardsComeWithTheirTasks() throws Exception {
        // One card whose JSON fields map to the getters asserted below: base_reward to getReward,
        // factor to getFactor, and missions to getMissionTasks, where action_url and status map to
        // each task's getters.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"id\":\"daily\",\"name\":\"Daily\",\"type\":1,"
                + "\"base_reward\":50,\"factor\":1.5,\"missions\":[{\"id\":\"backup\",\"status\":2,\"action_url\":\"app://backup\"}]}]}"));

        // Goes through the shared instance from SingletonFactory, cast to the concrete class, so
        // the repository the app would use is the one tested.
        List<MissionCard> cards = ((MissionRepositoryImpl) SingletonFactory.INSTANCE.get()).getMissions();

        assertEquals(1, cards.size());
        assertEquals("Daily", cards.get(0).getName());
        assertEquals(50L, cards.get(0).getReward());
        assertEquals(1.5, cards.get(0).getFactor(), 0.0);
        assertEquals("app://backup", cards.get(0).getMissionTasks().get(0).getActionUrl());
        assertEquals(2, cards.get(0).getMissionTasks().get(0).getStatus());
    }

    @Test
    public void aServerErrorIsThrown() {
        // A non-zero code with a message and no data field.
        server.enqueue(new MockResponse().setBody("{\"code\":1001,\"message\":\"busy\"}"));
        try {
            // A fresh repository is enough here, since it also reads the queued response from the
            // local server.
            new MissionRepositoryImpl().getMissions();
            fail("an error code is not an empty list");
        } catch (Exception e) {
            assertTrue(e instanceof ApiException);
            // The server's code is carried unchanged in the exception's errorCode field.
            assertEquals(1001, ((ApiException) e).errorCode);
        }
    }
}
