/*
 * Checks SpaceApiRepository.getSpaceByToken against the MockWebServer of the LocalApiServer rule.
 * The invite code is posted to /v3/ApplyInviteForSpace, and the reply's data object is turned into
 * a Space2. A reply without data must instead raise an ApiException carrying the server's message.
 */
package app.space.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.error.ApiException;
import app.network.api.LocalApiServer;
import module.provider.Space2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Joining a space by invite code against a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class SpaceApiRepositoryTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    /**
     * Shortcut to the rule's server; each test queues its reply here before calling the
     * repository.
     */
    private final MockWebServer server = api.server;



    @Test
    public void anInviteCodeJoinsTheSpaceTheServerSendsBack() throws Exception {
        // The reply sends no nickname, so the default for a missing field is checked below.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"owner_id\":42,\"name\":\"Trip\","
                + "\"member_num\":3,\"pin\":true,\"preview_assets\":[{\"id\":11},{\"id\":12}]}}"));

        Space2 space = new SpaceApiRepository().getSpaceByToken("ABCD");

        RecordedRequest request = server.takeRequest();
        assertEquals("/v3/ApplyInviteForSpace", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"invite_code\":\"ABCD\""));
        assertEquals(7L, space.getId());
        assertEquals(42L, space.getOwnerId());
        assertEquals("Trip", space.getName());
        // A missing nickname comes back as the empty string, not null.
        assertEquals("", space.getNickName());
        assertEquals(3, space.getMembers());
        assertTrue(space.getPin());
        // The preview_assets objects are reduced to their ids, in order.
        assertEquals(java.util.Arrays.asList(11L, 12L), space.getPreviewAssets());
    }

    @Test
    public void aReplyWithoutTheSpaceFailsWithTheServersCode() {
        // code is 0 but data is absent, so the call must still fail, and with the text of the
        // message field.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"gone\"}"));
        try {
            new SpaceApiRepository().getSpaceByToken("ABCD");
            fail("no space, no join");
        } catch (Exception e) {
            assertTrue(e instanceof ApiException);
            assertTrue(e.getMessage().contains("gone"));
        }
    }
}
