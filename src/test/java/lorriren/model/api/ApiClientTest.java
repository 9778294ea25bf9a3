/*
 * Starts a local HTTP server for each test: /users/7 answers 200 with a user record, and any other
 * path under /users/ answers 404 with an error body. ApiClient points both of its host arguments
 * at that server. The tests cover parsing a user, turning an error answer into an EPServerError,
 * and reporting an unreachable server as a network error.
 */
package lorriren.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import lorriren.model.data.User;
import lorriren.model.error.EPError;
import lorriren.model.error.EPServerError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private Api api;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/users/", exchange -> {
            // The whole path must match exactly, so /users/8 gets the error answer.
            boolean known = exchange.getRequestURI().getPath().equals("/users/7");
            byte[] body = (known
                    ? "{\"code\":0,\"data\":{\"id\":7,\"name\":\"Li Lei\",\"screen_name\":\"Lei\",\"vip_level\":2}}"
                    : "{\"code\":20101,\"message\":\"no such user\"}").getBytes(StandardCharsets.UTF_8);
            // The error answer carries both an HTTP status and a code in its body, so the test can
            // check where each one ends up.
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        api = new ApiClient(host, host, null, null);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aUserComesBackParsedFromTheServersAnswer() {
        User user = api.getUser(7).data.toUser();
        assertEquals(7, user.id);
        // The show name comes from screen_name rather than name.
        assertEquals("Lei", user.getShowName());
        // A vip_level of 2 makes this user an advanced member.
        assertEquals(true, user.isAdvancedMember());
    }

    @Test
    public void anErrorAnswerBecomesAServerErrorWithTheBodysCode() {
        try {
            api.getUser(8);
            fail();
        } catch (EPServerError error) {
            // The error code is taken from the body, statusCode from the HTTP status, and the
            // message from the body.
            assertEquals(20101, error.getErrorCode());
            assertEquals(404, error.statusCode);
            assertEquals("no such user", error.getMessage());
        }
    }

    @Test
    public void anUnreachableServerIsANetworkError() {
        // Stopping the server before the call makes the connection itself fail.
        server.stop(0);
        try {
            api.getUser(7);
            fail();
        } catch (EPError error) {
            // The failure is flagged as a network error rather than a server answer.
            assertEquals(true, error.isNetworkError());
        }
    }
}
