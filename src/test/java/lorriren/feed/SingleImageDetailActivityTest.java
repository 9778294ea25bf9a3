/*
 * Serves one PNG from a local HTTP server and opens SingleImageDetailActivity through its route
 * with a title and that image's url. The toolbar save button becomes enabled once the image has
 * loaded. Clicking it writes the file that DisplayRule.PICTURES names for the url and leaves the
 * button disabled with the saved label. A url with no server handler yields the no-data toast
 * while save stays disabled, and an intent without extras makes the activity finish during create.
 */
package lorriren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.DisplayRule;
import lorriren.ServiceLocator2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleImageDetailActivityTest {
    /**
     * A small PNG held as Base64 so the server can send real image bytes under an image/png
     * content type.
     */
    private static final byte[] PNG = Base64.decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
    private HttpServer server;
    private String host;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sunset.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens the screen by its route, as the feed's pick screen does. */
    private static SingleImageDetailActivity open(Bundle extras) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // navigation with request code 104 starts the activity from the caller; the intent it
        // started is then replayed into the real activity.
        ServiceLocator2.build("/feed/activity_singleImageDetail").with(extras).navigation(caller, 104);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SingleImageDetailActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries for up to 200 rounds of 25 ms and returns without failing; the assertions after
        // each call decide the outcome.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCardsImageOpensByItsRouteAndIsSavedToThePictures() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("pageTitle", "Sunset");
        extras.putString("url", host + "/sunset.png");
        SingleImageDetailActivity activity = open(extras);
        assertEquals("Sunset", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        TextView save = activity.findViewById(R.id.btn_toolbar_right);
        waitFor(save::isEnabled);
        assertTrue(save.isEnabled());

        save.performClick();
        // The expected file is derived by DisplayRule.PICTURES from the url and the .png
        // extension.
        File saved = DisplayRule.PICTURES.getSaveFile(host + "/sunset.png", ".png");
        // The button turns disabled once the save is done, so the test waits for that before
        // checking the file.
        waitFor(() -> !save.isEnabled());
        assertTrue(saved.exists());
        assertEquals(activity.getString(R.string.recommendations_navBar_didSaveMedium), save.getText().toString());
    }

    @Test
    public void anImageThatCanNotBeFetchedIsToldOf() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("url", host + "/gone.png");
        SingleImageDetailActivity activity = open(extras);
        String noData = App.getInstance().getString(R.string.network_toast_checkNetworkDueToNoData);
        waitFor(() -> noData.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noData, ShadowToast.getTextOfLatestToast());
        assertEquals(false, ((TextView) activity.findViewById(R.id.btn_toolbar_right)).isEnabled());
    }

    @Test
    public void withoutItsCardTheScreenCloses() {
        SingleImageDetailActivity activity = Robolectric.buildActivity(SingleImageDetailActivity.class,
            new Intent(App.getInstance(), SingleImageDetailActivity.class)).create().get();
        assertTrue(activity.isFinishing());
    }
}
