package lorriren.activity;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.ApiClient;

/** The stream screens' server on this machine: it answers every call with one reply and keeps the calls that change something. */
public final class StreamApiServer {
    private final LinkedBlockingQueue<String> changes = new LinkedBlockingQueue<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Starts answering with the reply and status given, and points the program's API at it. */
    public StreamApiServer(int status, String reply) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            if (!exchange.getRequestMethod().equals("GET")) {
                changes.add((exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body).trim());
            }
            byte[] out = replies.getOrDefault(exchange.getRequestURI().getPath(), reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
    }

    /** Answers the calls to this path with another reply. */
    public StreamApiServer reply(String path, String body) {
        replies.put(path, body);
        return this;
    }

    /** The next call that changed something ("METHOD path body"), or null after five seconds. */
    public String nextChange() throws InterruptedException {
        return changes.poll(5, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}
