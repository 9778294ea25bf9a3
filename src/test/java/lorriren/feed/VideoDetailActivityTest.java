/*
 * Opens VideoDetailActivity through its route, with a url served by a local HTTP server and a rule
 * value of 1. Setup is expected to start VideoPlayerActivity with that url as its data and to show
 * the title extra. Clicking the toolbar save button then downloads the clip to the file that
 * DisplayRule.fromValue(1) gives for the url, with the byte count the server sent, and sets the
 * saved label.
 */
package lorriren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import lorriren.DisplayRule;
import lorriren.ServiceLocator2;
import lorriren.activity.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    /**
     * Short plain bytes; only their length is compared with the saved file.
     */
    private static final byte[] CLIP = "a short clip".getBytes();
    private HttpServer server;
    private String host;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, CLIP.length);
            exchange.getResponseBody().write(CLIP);
            exchange.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theCardsVideoPlaysAndIsSavedToTheCardsFolder() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("pageTitle", "Clip");
        extras.putString("title", "Our trip");
        extras.putString("url", host + "/clip.mp4");
        extras.putInt("rule", 1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator2.build("/feed/activity_videoDetail").with(extras).navigation(caller, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();

        // The player is started during setup, so its intent is the one the activity's shadow hands
        // out next.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(host + "/clip.mp4", player.getData().toString());
        assertEquals("Our trip", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        TextView save = activity.findViewById(R.id.btn_toolbar_right);
        save.performClick();
        // Waits up to about five seconds for the button to turn disabled, which marks the end of
        // the save.
        for (int i = 0; i < 200 && save.isEnabled(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The rule value 1 from the extras selects this same DisplayRule to locate the file.
        File saved = DisplayRule.fromValue(1).getFile(host + "/clip.mp4", ".mp4");
        assertTrue(saved.exists());
        assertEquals(CLIP.length, saved.length());
        assertEquals(activity.getString(R.string.recommendations_navBar_didSaveMedium), save.getText().toString());
    }
}
