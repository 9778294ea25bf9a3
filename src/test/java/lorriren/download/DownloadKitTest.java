/*
 * Runs a local HTTP server that answers every path with 404 and points the app model's
 * original-media URI template at it. It then asks DownloadKit to download one cloud media. The
 * test subscribes to the kit's events and records their types, polling until a type 5 event
 * arrives. It then checks that no type 1 event came and that no file with the media's download
 * name exists in the album folder.
 */
package lorriren.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.util.UriTemplate;
import lorriren.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solid.util.PathUtils;

/** The media download: what the server sends is saved to the album, and what it refuses is not. */
@RunWith(RobolectricTestRunner.class)
public class DownloadKitTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void aMediaTheServerRefusesIsNotSavedToTheAlbum() throws Exception {
        // Port 0 lets the system choose a free port, which the URI template reads back from
        // getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).setUriTemplate(AppModel.Property.TemplateMediaOriginal,
                new UriTemplate("http://127.0.0.1:" + server.getAddress().getPort() + "/origin/<media_id>"));
        CloudMedia media = new CloudMedia(9400001L, 1, "md5-refused", Media.FORMAT_JPG, 100, 1, null, 1, 0, 0, null, 0,
                "token", 0, 0, false, 0, 0, 0);
        DownloadKit kit = (DownloadKit) app.getBean(BeanKeys.BEAN_DOWNLOAD_KIT);
        List<Integer> events = new ArrayList<>();
        // Only the type of each event is kept; the assertions check for the presence of the values
        // 5 and 1.
        kit.events().subscribe(event -> events.add(event.type));

        kit.downloadMedia(Collections.singletonList(media));
        // Polls for at most about ten seconds (1000 rounds of 10 ms), idling the main looper each
        // round so events delivered there reach the subscriber.
        for (int i = 0; i < 1000 && !events.contains(5); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(events.contains(5));
        assertFalse(events.contains(1));
        assertFalse(new File(PathUtils.DCIM_LORRIREN, CommonUtils.getDownloadMediaFileName(media)).exists());
    }
}
