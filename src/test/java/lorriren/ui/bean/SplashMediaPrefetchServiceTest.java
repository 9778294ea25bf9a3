/*
 * Serves a two-item splash media list from a JDK HttpServer, with a plain-text body for every
 * other path. The API client and the 720p media template are pointed at that server, and the
 * service's work is run on the test thread. The test then reads the cached files and the list the
 * model stored.
 */
package lorriren.ui.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.api.ApiClient;
import lorriren.model.util.UriTemplate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash media prefetch: the listed media are downloaded to the cache and kept in the splash media model. */
@RunWith(RobolectricTestRunner.class)
public class SplashMediaPrefetchServiceTest {
    /**
     * Created inside the test on a free port; stopServer stops it with no delay.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theListedMediaAreDownloadedAndKeptNewestFirst() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Any path other than the list gets a body naming the requested path, so each cached
            // file shows which URL it came from.
            String reply = path.equals("/application/splash_media")
                    ? "{\"code\":0,\"data\":{\"media_list\":[{\"id\":7,\"title\":\"Sea\",\"format\":\"jpg\"},"
                    + "{\"id\":8,\"title\":\"Hill\",\"format\":\"jpg\"}]}}"
                    : "image " + path;
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, then the body is written and
            // the exchange closed.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        App app = App.getInstance();
        // The API client and the 720p template both point at this server. The template's media id
        // placeholder makes the expected download paths /720p/7 and /720p/8.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).setUriTemplate(AppModel.Property.TemplateMedia720P,
                new UriTemplate(host + "/720p/<media_id>"));

        // setupService creates the service, and onHandleIntent is then called directly with a null
        // intent. The work therefore runs on this thread and is finished when the call returns.
        SplashMediaPrefetchService service = Robolectric.setupService(SplashMediaPrefetchService.class);
        service.onHandleIntent(null);

        // Each media is cached in the external cache directory under splash- plus its id.
        assertEquals("image /720p/7", new String(Files.readAllBytes(new File(app.getExternalCacheDir(), "splash-7").toPath()),
                StandardCharsets.UTF_8));
        assertEquals("image /720p/8", new String(Files.readAllBytes(new File(app.getExternalCacheDir(), "splash-8").toPath()),
                StandardCharsets.UTF_8));
        // A fresh model instance loads from storage, so the list checked is the stored one. Hill,
        // served second, comes first.
        LinkedList<SplashMediaModel.SplashMedia> kept = new SplashMediaModel().load(app);
        assertArrayEquals(new Object[] {"Hill", "Sea"}, kept.stream().map(media -> media.title).toArray());
    }
}
