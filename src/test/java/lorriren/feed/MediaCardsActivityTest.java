/*
 * Backs MediaCardsActivity with a local HTTP server on /cards, installed in the ServiceLocator as
 * the API client's host. Each request is recorded as its method and path, then the query for GET
 * or the body for other methods. The first test follows one card from listing through the actions
 * the screen reports to its removal, taking requests in the order they were sent. The second
 * checks that without media ids the empty view shows and nothing is sent.
 */
package lorriren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaCardsActivityTest {
    /**
     * Filled on the server's threads and drained by the test; a blocking queue lets the test wait
     * for a request with a timeout.
     */
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cards", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is read in full before responding; for a POST it becomes the recorded text,
            // for example action=1.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            boolean list = exchange.getRequestMethod().equals("GET");
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + (list ? exchange.getRequestURI().getQuery() : body));
            // A GET returns one card with id 11, the id that the later POST paths carry; any other
            // method gets a bare code 0 reply.
            byte[] out = (list ? "{\"code\":0,\"data\":[{\"id\":11,\"title\":\"Brighter sky\",\"subtitle\":\"2 photos\"}]}"
                    : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both host arguments point at the local server, so the activity's card calls reach this
        // handler.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theMediasCardsAreShownAndWhatIsDoneWithThemGoesToTheServer() throws Exception {
        Intent intent = new Intent(App.getInstance(), MediaCardsActivity.class).putExtra("media_ids", new long[]{3, 4});
        MediaCardsActivity activity = Robolectric.buildActivity(MediaCardsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_feed);
        // Waits up to about five seconds for the first card to be laid out, idling the main looper
        // so results posted there are applied.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each id in the long array becomes its own media_ids parameter, followed by sort=date.
        assertEquals("GET /cards media_ids=3&media_ids=4&sort=date", requests.poll());
        View card = list.getChildAt(0);
        assertEquals("Brighter sky", ((TextView) card.findViewById(R.id.title)).getText().toString());
        // Showing the card sends action 1 without any user input.
        assertEquals("POST /cards/11/actions action=1", requests.poll(5, TimeUnit.SECONDS));

        card.performClick();
        assertEquals("POST /cards/11/actions action=4", requests.poll(5, TimeUnit.SECONDS));

        card.findViewById(R.id.close).performClick();
        // The close button opens a popup list; clicking its position 0 sends action 2, after which
        // the card leaves the adapter and the empty view shows.
        ListView menu = (ListView) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        assertEquals("POST /cards/11/actions action=2", requests.poll(5, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void withNoBackedUpMediaTheEmptyStateShowsAndNothingIsAsked() {
        MediaCardsActivity activity = Robolectric.buildActivity(MediaCardsActivity.class,
                new Intent(App.getInstance(), MediaCardsActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        // poll without a timeout returns null at once, so this checks that nothing was sent by the
        // end of setup.
        assertNull(requests.poll());
    }
}
