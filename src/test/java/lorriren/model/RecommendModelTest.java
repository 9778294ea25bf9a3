package lorriren.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lorriren.model.api.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendModelTest {
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;

    private RecommendModel model(String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cards/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        return new RecommendModel(new ApiClient(host, host, null, null));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void cardActionsGoToTheServerAndItsAnswerSaysWhetherTheyTook() throws Exception {
        RecommendModel model = model("{\"code\":0}");
        assertTrue(model.markAsync(5, 2, null).toBlocking().single().success);
        assertEquals("POST /cards/5/actions action=2", requests.poll());

        model.reportCardAction(9, 5, "lorriren://create-story");
        assertEquals("POST /cards/9/actions action=5&action_url=lorriren%3A%2F%2Fcreate-story",
                requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void anActionTheServerRefusesIsNoSuccess() throws Exception {
        assertFalse(model("{\"code\":30001,\"message\":\"no such card\"}").markAsync(5, 2, null).toBlocking().single().success);
    }
}
