/*
 * Starts a JDK HTTP server on a free local port, points the API client bean at it and opens the
 * baby editor for album 41. GET requests get an album of sub type 10 with a baby, and any other
 * request is recorded in a field and answered with code 0. open waits until the loaded name shows,
 * and rename drives the name dialog. The tests then confirm and inspect what was sent, if
 * anything.
 */
package lorriren.sharedalbum.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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

/** The baby editor loads the album's baby from the server, lets the user rename it and saves it. */
@RunWith(RobolectricTestRunner.class)
public class EditBabyInfoActivityTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; it stays
     * null until a non-GET request arrives.
     */
    private volatile String patch;

    @After
    public void stopServer() {
        server.stop(0);
    }

    private EditBabyInfoActivity open() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // Port 0 lets the system choose a free port, which is read back below to build the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String reply = "{\"code\":0}";
            if ("GET".equals(exchange.getRequestMethod())) {
                reply = "{\"code\":0,\"data\":{\"id\":41,\"stream_type\":0,\"sub_type\":10,\"name\":\"Family\","
                        + "\"baby_info\":{\"name\":\"Mia\",\"gender\":2,\"birthday\":\"2020-05-01\"}}}";
            } else {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // Stored as method, path and URL-decoded body, so the assertions can match plain
                // substrings such as baby_name=Lea.
                patch = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The byte length is sent, not the character count, so the reply length stays correct
            // for any UTF-8 text.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both address arguments get the local host, so the editor's requests reach this server.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
        // Edit-from value 2 is the one the type page passes when a baby row is tapped.
        Intent intent = new Intent().putExtra("stream_id", 41L).putExtra("stream_baby_edit_from", 2);
        EditBabyInfoActivity activity = Robolectric.buildActivity(EditBabyInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_baby_name);
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    /**
     * Same polling as in the other pages' tests: up to 200 rounds of a 30 ms real sleep and a 50
     * ms looper advance, returning without error on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void rename(EditBabyInfoActivity activity, String name) {
        activity.findViewById(R.id.rl_modify_name).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling the main looper lets the dialog's callback update the page before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRenamedBabyIsSavedWithItsLoadedBirthdayAndGender() throws Exception {
        EditBabyInfoActivity activity = open();
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.tv_baby_name)).getText().toString());
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_baby_gender)).getText().toString());

        rename(activity, "Lea");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(activity::isFinishing);

        assertTrue(patch, patch.startsWith("PATCH /streams/41 "));
        assertTrue(patch, patch.contains("baby_name=Lea"));
        assertTrue(patch, patch.contains("gender=2"));
        // The date-only birthday from the server is sent back as midnight UTC in full ISO form,
        // and gender 2 is kept as loaded.
        assertTrue(patch, patch.contains("birthday=2020-05-01T00:00:00.000Z"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameOverTenCharactersIsRefusedAndNotSent() throws Exception {
        EditBabyInfoActivity activity = open();
        // This name is sixteen characters, over the ten-character limit, so the editor must refuse
        // it before sending.
        rename(activity, "Maximiliana Rose");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Waits for the refusal toast rather than for finishing, since the page is expected to
        // stay open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("宝宝的名字不能超过10个字", ShadowToast.getTextOfLatestToast());
        // A null patch shows that no non-GET request reached the server.
        assertNull(patch);
        assertTrue(!activity.isFinishing());
    }
}
