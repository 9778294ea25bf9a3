/*
 * Serves one fixed JSON reply from a JDK HttpServer on a free local port, points the app's API
 * bean at it, signs a user in, and opens the invite activity for album 41. On success the code
 * from the reply appears in the code view and the request went to the album's invitecode path.
 * Tapping the code copies the copy string, and the third share target sends that string as plain
 * text. An error code in the reply shows a toast and the error view and hides the copy button.
 * After that, a pause and resume sends no new request.
 */
package lorriren.sharedalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.api.ApiClient;
import lorriren.model.data.Profile;

/** The shared album's invite page: it shows the album's code, copies it and sends it to the app picked. */
@RunWith(RobolectricTestRunner.class)
public class InviteToSharedAlbumActivityTest {
    private HttpServer server;
    /**
     * The field is volatile because the server's handler thread writes it while the test thread
     * reads it.
     */
    private volatile String path;

    @After
    public void stopServer() {
        server.stop(0);
    }

    private ActivityController<InviteToSharedAlbumActivity> open(String reply) throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // Port 0 lets the operating system pick a free port, which is read back below to build the
        // host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Replacing the API bean before the activity is built sends its requests to this server;
        // both host arguments point at it.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
        return Robolectric.buildActivity(InviteToSharedAlbumActivity.class,
                new Intent().putExtra("album_id", 41L)).setup();
    }

    /**
     * Each round sleeps 30 ms so the network thread can progress, then advances the main looper by
     * 50 ms. This repeats up to 200 times or until the condition holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theAlbumsCodeIsShownCopiedAndSentToThePickedApp() throws Exception {
        InviteToSharedAlbumActivity activity = open("{\"code\":0,\"data\":{\"code\":\"K7Q2\",\"code_copy_str\":\"Join with K7Q2\"}}").get();
        TextView code = activity.findViewById(R.id.invite_code);
        waitFor(() -> code.getText().length() > 0);
        assertEquals("K7Q2", code.getText().toString());
        assertEquals("/streams/41/invitecode", path);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_share).getVisibility());

        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Join with K7Q2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // WeChat, QQ, then the message app, which needs no SDK.
        ViewGroup grid = activity.findViewById(R.id.grid_container);
        grid.getChildAt(2).performClick();
        // getNextStartedActivity returns the intent started by the click and removes it from the
        // shadow's list.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Join with K7Q2", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anAlbumThatMayNotBeSharedShowsWhyAndIsNotAskedAgain() throws Exception {
        ActivityController<InviteToSharedAlbumActivity> controller = open("{\"code\":20321,\"message\":\"closed\"}");
        InviteToSharedAlbumActivity activity = controller.get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.shared_album_share_not_allowed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.copy_invite_code).getVisibility());

        // The recorded path is cleared first, so any request made on resume would set it again.
        path = null;
        controller.pause().resume();
        // The sleep gives a possible request time to reach the server thread before the path is
        // checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, path);
    }
}
