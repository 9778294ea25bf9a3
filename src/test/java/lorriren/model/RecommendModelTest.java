/*
 * Starts a local HTTP server on a free port that answers every /cards/ request with status 200 but
 * a body code of 30001. markAsync must report no success, so a nonzero body code counts as failure
 * even when the status is 200. The server is stopped in finally, so a failed assertion still
 * releases the port.
 */
package lorriren.model;

import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import lorriren.model.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendModelTest {

    @Test
    public void anActionTheServerRefusesIsNoSuccess() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the host.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cards/", exchange -> {
            byte[] out = "{\"code\":30001,\"message\":\"no such card\"}".getBytes(StandardCharsets.UTF_8);
            // The content length is set to the exact byte count before the body is written.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertFalse(new RecommendModel(new ApiClient(host, host, null, null)).markAsync(5, 2, null).toBlocking().single().success);
        } finally {
            server.stop(0);
        }
    }
}
