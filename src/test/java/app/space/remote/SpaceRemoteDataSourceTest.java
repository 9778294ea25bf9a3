/*
 * Exercises three SpaceRemoteDataSource calls against queued replies from a local MockWebServer:
 * updating a space's pin, adding a comment through a command endpoint, and listing entries for a
 * space. Each call builds the data source around an AssetStore for cloud space 7 with a proxy DAO.
 * The assertions cover the request path and body that are sent. They also cover how each reply
 * becomes a value or an ApiException, including a refused command and an empty result list.
 */
package app.space.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRelay;
import app.asset.extra.AssetDao;
import app.error.ApiException;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import module.provider.Space2;
import module.provider.SpaceMemberDetail;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The space's server calls against a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class SpaceRemoteDataSourceTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    private final MockWebServer server = api.server;

    /**
     * The proxy answers every AssetDao call with null, so only the network side is exercised.
     */
    private SpaceRemoteDataSource dataSource() {
        AssetDao noAssets = (AssetDao) Proxy.newProxyInstance(AssetDao.class.getClassLoader(),
                new Class<?>[] {AssetDao.class}, (proxy, method, args) -> null);
        return new SpaceRemoteDataSource(new AssetStore(SpaceContext.cloudSpace(7L), noAssets, new ChangeRelay()));
    }

    @Test
    public void pinningASpaceSendsThePinAndGivesBackTheSpace() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"name\":\"Trip\",\"pin\":true}}"));

        // updateSpaceMute is called with true, yet the body must carry a pin field and no mute
        // field.
        Space2 space = dataSource().updateSpaceMute(7L, true);

        RecordedRequest request = server.takeRequest();
        assertEquals("/v3/UpdateSpace", request.getPath());
        String body = request.getBody().readUtf8();
        // The body is passed as the assertion message, so a failure shows what was sent.
        assertTrue(body, body.contains("\"space_id\":7") && body.contains("\"pin\":true") && !body.contains("mute"));
        assertEquals("Trip", space.getName());
        assertTrue(space.getPin());
    }

    @Test
    public void aCommandTheServerRefusesFailsWithItsCodeAndMessage() throws Exception {
        // The outer code is 0 but the only command result has code 3. That code and its msg must
        // surface as the exception's error code and message.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"results\":[{\"code\":3,\"msg\":\"no such post\"}]}}"));
        try {
            dataSource().addComment(7L, 100L, "nice", 0L);
            fail("a refused comment is not added");
        } catch (Exception e) {
            assertEquals(3, ((ApiException) e).getErrorCode());
            assertEquals("no such post", e.getMessage());
        }
        // The comment goes out as a command whose action is activity_comment.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"action\":\"activity_comment\""));

        // An empty results list also fails, with a fixed message that names the command.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"results\":[]}}"));
        try {
            dataSource().addComment(7L, 100L, "nice", 0L);
            fail("no result, no comment");
        } catch (Exception e) {
            assertTrue(e instanceof ApiException);
            assertEquals("SERVER_COMMAND_ERROR: add comment", e.getMessage());
        }
    }

    @Test
    public void messagesWithoutAnActivityOrSpaceAreMarkedMinusOne() throws Exception {
        // One message with a sender but no activity id or space id.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"messages\":[{\"message_id\":9,\"message_type\":2,"
                + "\"from_user\":{\"id\":5,\"name\":\"Bo\"},\"content\":\"hi\",\"is_read\":true}]}}"));

        // listSpaceMembers turns the messages reply into SpaceMemberDetail rows.
        List<SpaceMemberDetail> messages = dataSource().listSpaceMembers(7L);

        assertEquals(1, messages.size());
        // The missing user id and space id both become -1, and the sender's name becomes the
        // nickname. getDeleted is true for this message, which the reply marks as read.
        assertEquals(-1L, messages.get(0).getUserId());
        assertEquals(-1L, messages.get(0).getSpaceId());
        assertEquals("Bo", messages.get(0).getUserNickname());
        assertTrue(messages.get(0).getDeleted());
    }
}
