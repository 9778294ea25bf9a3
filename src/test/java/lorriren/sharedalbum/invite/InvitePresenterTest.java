/*
 * Tests joining a shared album with an invite code through the shared-album tab's input button.
 * Each test starts a JDK `HttpServer` on a free local port and points the API client bean at it.
 * The server answers every GET with the preview body and every other request with the join body,
 * and logs each request as a line holding the method, the path and the body. `enterCode` types a
 * code into the input dialog and confirms it. A known code leads to a join dialog describing the
 * album, and confirming that dialog posts the code and opens the album. An unknown code produces a
 * toast, and no POST is ever sent.
 */
package lorriren.sharedalbum.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.api.ApiClient;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.R;
import lorriren.module.SharedAlbumTabComponent;

/** Joining a shared album by its invite code, from the shared-album tab's input button. */
@RunWith(RobolectricTestRunner.class)
public class InvitePresenterTest {
    private HttpServer server;
    /**
     * The server's handler thread appends here while the test thread reads it, so writes are
     * synchronized on this builder.
     */
    private final StringBuilder requests = new StringBuilder();

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Logs in, starts the server, installs an `ApiClient` for its address, and only then opens the
     * tab, so the tab's requests go to this server.
     */
    private AppCompatActivity openTab(String preview, String join) throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // Port 0 lets the system choose a free port; the actual port is read back from
        // `getAddress()`.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The request body is read in full before the response goes out; a POST's form body
            // appears in the log this way.
            exchange.getRequestBody().transferTo(body);
            synchronized (requests) {
                requests.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI().getPath())
                        .append(' ').append(body.toString("UTF-8")).append('\n');
            }
            // Which canned body is returned depends only on the method: GET gets the preview,
            // anything else gets the join reply.
            byte[] out = ("GET".equals(exchange.getRequestMethod()) ? preview : join).getBytes(StandardCharsets.UTF_8);
            // The exact length is sent as the content length, matching the bytes written next.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The API bean is replaced in the service locator before the tab is created.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new SharedAlbumTabComponent().newFragment(null)).commitNow();
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Types the code into the input dialog that the tab's input button opens, and confirms it. */
    private static MaterialDialog enterCode(AppCompatActivity activity, String code) throws Exception {
        // The input button is looked up inside the `ll_empty` view.
        activity.findViewById(R.id.ll_empty).findViewById(R.id.btn_input).performClick();
        // Idling shows the dialog the click opened, so `getLatestDialog` returns it.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.getCustomView().findViewById(R.id.input_text)).setText(code);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        return input;
    }

    @Test
    public void aCodeShowsItsAlbumAndConfirmingJoinsAndOpensIt() throws Exception {
        AppCompatActivity activity = openTab(
                "{\"code\":0,\"data\":{\"stream_id\":41,\"name\":\"Seaside\",\"owner\":\"Ann\",\"created_at\":\"May 1\","
                        + "\"members_count\":3,\"medias_count\":12,\"is_stream_member\":false}}",
                "{\"code\":0,\"data\":{\"id\":41,\"stream_type\":0,\"name\":\"Seaside\"}}");
        MaterialDialog input = enterCode(activity, "K7Q2");
        // The preview reply arrives asynchronously, so the test waits until a newer dialog, the
        // join dialog, replaces the input dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != input);

        MaterialDialog join = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Join Seaside", ((TextView) join.getCustomView().findViewById(R.id.tv_title)).getText().toString());
        // Owner "Ann" and date "May 1" come straight from the preview's `owner` and `created_at`
        // fields.
        assertEquals("Created by Ann on May 1", ((TextView) join.getCustomView().findViewById(R.id.tv_create_by)).getText().toString());
        join.getActionButton(DialogAction.POSITIVE).performClick();

        // The join POST and the activity start both happen after network work, so the test polls
        // for the started intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.stream.StreamActivity", opened.getComponent().getClassName());
        assertEquals(41, opened.getLongExtra("stream_id", 0));
        // The request log is the assertion message, so a failure shows every request that was
        // made.
        assertTrue(requests.toString(), requests.toString().contains("GET /streams/invitecode/K7Q2"));
        assertTrue(requests.toString(), requests.toString().contains("POST /streams/invitecode code=K7Q2"));
    }

    @Test
    public void aCodeTheServerDoesNotKnowIsToldAndNothingIsJoined() throws Exception {
        // The preview reply carries code 20311 instead of 0; the join body is never used here.
        AppCompatActivity activity = openTab("{\"code\":20311,\"message\":\"no such code\"}", "{\"code\":0}");
        enterCode(activity, "ZZZZ");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.shared_album_invite_code_not_exist), ShadowToast.getTextOfLatestToast());
        // No line in the log may contain POST, so the join request was never sent.
        assertTrue(requests.toString(), !requests.toString().contains("POST"));
    }
}
