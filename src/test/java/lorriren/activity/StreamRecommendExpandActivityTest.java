/*
 * Covers the two screens that expand recommendation card 3 (creating a stream and sharing) and
 * also a card that fails to load. cardThree signs in, saves cloud media 7 to the library and
 * builds the launch intent. Each test then starts the local server with per-path replies, builds
 * the screen and waits with idleUntil until the bottom button is enabled or the expected toast
 * appears. Media 8 is named by the card but absent from the library, and it is expected to be left
 * out of the mosaic.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.SchemaExtra;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.stream.StreamRecommendExpandActivity;
import lorriren.stream.StreamRecommendShareExpandActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamRecommendExpandActivityTest {
    /**
     * Each test assigns this before building its screen; stopServer runs after every test and
     * would throw if it were left null.
     */
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times, each a 30 ms sleep plus 50 ms of main-looper time, so background
     * network work can post its results. It returns quietly on timeout and leaves the caller's
     * assertions to fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Signs in, puts cloud media 7 in the library and has card 3 name media 7 and 8, of which only 7 is here. */
    private static Intent cardThree(Class<?> screen) throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((LibraryModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).saveCloudMediaListSync(Collections.singletonList(
                new CloudMedia(7, 1000, "md5-a", Media.FORMAT_JPG, 100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0)));
        // card_id is put as the long 3L, so a getLongExtra lookup finds it; an int extra would not
        // be returned by getLongExtra.
        return new Intent(app, screen).putExtra("card_id", 3L).putExtra("title", "Seaside")
                .putExtra("extra.schema", new SchemaExtra("push", "3"));
    }

    private static int shownMedia(android.app.Activity activity) {
        RecyclerView mosaic = activity.findViewById(R.id.mosaic_view);
        // A mosaic with no adapter yet counts as zero shown items instead of throwing.
        return mosaic.getAdapter() == null ? 0 : mosaic.getAdapter().getItemCount();
    }

    @Test
    public void theCardsMediaInTheLibraryAreShownSelectedAndMadeIntoAStreamWhoseFeedOpens() throws Exception {
        Intent intent = cardThree(StreamRecommendExpandActivity.class);
        // Paths without their own reply get the default body with data id 52, which is what the
        // stream-creation POST receives. /cards/3 names media 7 and 8, and adding media to stream
        // 52 reports media 7 as accepted.
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"id\":52}}").reply("/cards/3", "{\"code\":0,\"data\":{\"media_ids\":[7,8]}}")
                .reply("/streams/52/media", "{\"code\":0,\"data\":[{\"id\":7,\"code\":0}]}");
        StreamRecommendExpandActivity activity = Robolectric.buildActivity(StreamRecommendExpandActivity.class, intent).setup().get();
        TextView create = activity.findViewById(R.id.btn_bottom);
        // The method reference serves as the BooleanSupplier; the button becomes enabled once the
        // card's media have loaded and been selected.
        idleUntil(create::isEnabled);

        assertTrue(create.isEnabled());
        assertEquals(activity.getString(R.string.streams_action_createNormalStreamBySuggestion), create.getText().toString());
        // the card's header, the section's and the one media that the library holds; 8 is dropped
        assertEquals(3, shownMedia(activity));

        // One click sends two changes in order: creating the stream named after the title extra,
        // then adding media 7 to the returned stream 52.
        create.performClick();
        assertTrue(server.nextChange().startsWith("POST /streams name=Seaside"));
        assertEquals("POST /streams/52/media id=7", server.nextChange());
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since each
        // getNextStartedActivity call consumes the intent it returns.
        idleUntil(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The feed screen is checked by class name string, and it receives the new stream's id,
        // 52.
        assertEquals("lorriren.sharedalbum.feed.FeedListActivity", opened[0].getComponent().getClassName());
        assertEquals(52, opened[0].getLongExtra("stream_id", 0));
        assertEquals(activity.getString(R.string.streams_toast_createStreamsSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardsMediaAreShownSelectedToShare() throws Exception {
        Intent intent = cardThree(StreamRecommendShareExpandActivity.class);
        // Only the card path has its own reply; everything else gets a body with code 0 and no
        // data.
        server = new StreamApiServer(200, "{\"code\":0}").reply("/cards/3", "{\"code\":0,\"data\":{\"media_ids\":[7,8]}}");
        StreamRecommendShareExpandActivity activity = Robolectric.buildActivity(StreamRecommendShareExpandActivity.class, intent).setup().get();
        TextView share = activity.findViewById(R.id.btn_bottom);
        idleUntil(share::isEnabled);

        assertTrue(share.isEnabled());
        // no card of this id was loaded into the session's cards, so the button keeps its own label
        assertEquals("分享", share.getText().toString());
        assertEquals(3, shownMedia(activity));
    }

    @Test
    public void aCardTheServerCannotGiveIsToldAndNothingIsShown() throws Exception {
        Intent intent = cardThree(StreamRecommendExpandActivity.class);
        // Status 500 for every path, including /cards/3, so the card never loads.
        server = new StreamApiServer(500, "{}");
        StreamRecommendExpandActivity activity = Robolectric.buildActivity(StreamRecommendExpandActivity.class, intent).setup().get();
        String noData = activity.getString(R.string.network_toast_checkNetworkDueToNoData);
        // Waits for this exact text rather than for any toast.
        idleUntil(() -> noData.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(noData, ShadowToast.getTextOfLatestToast());
        // With no media loaded there is nothing to select, so the bottom button stays disabled.
        assertFalse(((TextView) activity.findViewById(R.id.btn_bottom)).isEnabled());
    }
}
