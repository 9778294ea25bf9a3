/*
 * Logs in, stores one cloud media with id 7 in the session library, and starts a local stream
 * server that answers with a feed id. The post page is opened for album 41 with that media, a
 * caption is typed and the post menu item is clicked. The test then reads the request the server
 * saw and waits for the page to finish.
 */
package lorriren.sharedalbum.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.R;

/** The shared album's post page sends its text with the picked media to the album's feed. */
@RunWith(RobolectricTestRunner.class)
public class PostFeedActivityTest {
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 rounds. Each round sleeps 30 ms of real time so background work can run,
     * then advances the main looper by 50 ms to deliver its results. On timeout it returns quietly
     * and leaves the next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theTextAndThePickedMediaArePostedToTheAlbumsFeed() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((LibraryModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).saveCloudMediaListSync(Collections.singletonList(
                new CloudMedia(7, 1000, "md5-a", Media.FORMAT_JPG, 100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0)));
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"feed_id\":9}}");

        PostFeedActivity activity = Robolectric.buildActivity(PostFeedActivity.class,
                PostFeedActivity.createIntent(41, new long[]{7})).setup().get();
        RecyclerView grid = activity.findViewById(R.id.grid);
        // The grid fills asynchronously, and for the one picked media the test waits until the
        // adapter reports two items before typing.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.text)).setText("Beach day");
        shadowOf(activity).clickMenuItem(R.id.action_post);

        // The caption is form-encoded, so the space in "Beach day" is sent as a plus sign.
        assertEquals("POST /streams/41/feeds caption=Beach+day&id=7", server.nextChange());
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
