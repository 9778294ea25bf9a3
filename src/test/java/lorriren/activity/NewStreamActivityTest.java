package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.api.ApiClient;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class NewStreamActivityTest {
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private int status = 200;

    @After
    public void stopServer() {
        server.stop(0);
    }

    private NewStreamActivity createStreamNamedTrip() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/streams", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            byte[] out = "{\"code\":0,\"data\":{\"id\":52,\"name\":\"Trip\",\"owner\":5}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));

        NavUtils.gotoNewStream(app);
        NewStreamActivity activity = Robolectric.buildActivity(NewStreamActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.name_edit)).setText("Trip");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return activity;
    }

    @Test
    public void aNamedStreamIsCreatedStoredAndTheMediaStepFollows() throws Exception {
        NewStreamActivity activity = createStreamNamedTrip();
        assertEquals("POST /streams name=Trip", requests.poll(5, TimeUnit.SECONDS));
        for (int i = 0; i < 200 && !activity.screen.isShowAddMediaLayout(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.screen.isShowAddMediaLayout());
        StreamModel model = (StreamModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        assertEquals("Trip", model.loadStreamSync(52).name);
    }

    @Test
    public void aCreateTheServerRefusesIsToldAndCloses() throws Exception {
        status = 500;
        NewStreamActivity activity = createStreamNamedTrip();
        requests.poll(5, TimeUnit.SECONDS);
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.isFinishing());
        assertEquals(App.getInstance().getString(R.string.general_fail), ShadowToast.getTextOfLatestToast());
    }
}
