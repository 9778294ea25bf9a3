/*
 * Each test starts a StreamApiServer with a fixed status and JSON answer, and signs in user 5 with
 * cloud photos 7, 8 and 9. It then opens FeedPickActivity from a host activity and taps one photo.
 * server.nextChange returns the request the picker sent, and detail reads the page the picker
 * started for request code 104. The call and its answer run off the main thread, so waitFor polls
 * while advancing the main looper. close destroys both activities, stops the server and puts the
 * BEAN_API bean read at construction back into ServiceLocator.
 */
package lorriren.ui.feature.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.activity.StreamApiServer;
import lorriren.feed.SingleImageDetailActivity;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;
import lorriren.model.data.Resource;
import lorriren.presentation.widget.mosaic.MosaicView;

/** The feed picker: the tapped photo goes to the server's sticker call, and its answer opens the single-image page. */
@RunWith(RobolectricTestRunner.class)
public class FeedPickActivityTest {
    /**
     * Read when the test instance is made and restored in close, so a bean replaced during the
     * test does not carry over.
     */
    private final Object api = ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
    private StreamApiServer server;
    /**
     * caller and picker are set by open, which close relies on each test having called.
     */
    private ActivityController<?> caller;
    private ActivityController<FeedPickActivity> picker;

    @After
    public void close() {
        picker.destroy();
        caller.destroy();
        server.stop();
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
    }

    /**
     * Makes at most 200 rounds of a 30 ms sleep plus 50 ms of main-looper time, about 6 s of real
     * waiting. It returns silently if the condition never holds, so the caller's assertions report
     * the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static CloudMedia photo(long id) {
        // Builds a cloud JPG whose id, md5 string and second field differ per id, so the three
        // photos are distinct.
        return new CloudMedia(id, 1000 + id, "md5-" + id, Media.FORMAT_JPG, 100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0);
    }

    /** Signs in with photos 7, 8 and 9 in the cloud and opens the picker from a page of the program. */
    private FeedPickActivity open(int from, ArrayList<String> stickerIds, String makeType, String makeParams) throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((LibraryModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).saveCloudMediaListSync(Arrays.asList(photo(7), photo(8), photo(9)));
        caller = Robolectric.buildActivity(Activity.class).setup();
        Bundle extras = new Bundle();
        extras.putString("pageTitle", "Stickers");
        // "left over" is a stale spec value; the detail page must receive the server's data in its
        // place.
        extras.putString("spec", "left over");
        // from selects the mode: 3 with sticker ids, or 4 with a make type and JSON parameters.
        FeedPickActivity.start((Activity) caller.get(), from, stickerIds, makeType, makeParams, extras);
        picker = Robolectric.buildActivity(FeedPickActivity.class, shadowOf((Activity) caller.get()).getNextStartedActivity()).setup();
        MosaicView grid = picker.get().findViewById(R.id.mosaic_view);
        // Waits until the grid lists all three cloud photos before any tap.
        waitFor(() -> grid.getAdapter().getMediaList().size() == 3);
        return picker.get();
    }

    private static void tap(Activity pick, long mediaId) {
        MosaicView grid = pick.findViewById(R.id.mosaic_view);
        // Positions without media are skipped, and only the item whose key matches the cloud id is
        // clicked.
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            Media media = grid.getAdapter().getItem(position).media;
            if (media != null && media.getKey().equals(MediaKey.ofCloudMedia(mediaId))) {
                grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
    }

    /** The page the picker opened for request 104 (the newest start), or null. */
    private static ShadowActivity.IntentForResult detail(Activity pick) {
        // peek leaves the entry in place, so detail can be called again and give the same result.
        ShadowActivity.IntentForResult next = shadowOf(pick).peekNextStartedActivityForResult();
        return next != null && next.requestCode == 104 ? next : null;
    }

    @Test
    public void theStickeredPhotoOpensInTheSingleImagePage() throws Exception {
        // Code 0 with a data object counts as success; that data object becomes the spec.
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"rid\":\"r8\",\"w\":300,\"h\":200}}");
        FeedPickActivity pick = open(3, new ArrayList<>(Arrays.asList("s1", "s2")), null, null);

        tap(pick, 8);
        String call = server.nextChange();
        assertTrue(call, call.startsWith("POST /media/sticker "));
        // Whitespace is collapsed so the multipart body matches a single-line regex: media_id 8
        // comes first, then one ids part each for s1 and s2, in that order.
        assertTrue(call, call.replaceAll("\\s+", " ").matches(".*name=\"media_id\".* 8 .*name=\"ids\".* s1 .*name=\"ids\".* s2 .*"));
        waitFor(() -> detail(pick) != null);

        ShadowActivity.IntentForResult detail = detail(pick);
        assertEquals(SingleImageDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("{\"rid\":\"r8\",\"w\":300,\"h\":200}", detail.intent.getStringExtra("spec"));
        // The origin is the tapped photo's resource, Resource.ofMedia(8).
        assertEquals(Resource.ofMedia(8).toString(), detail.intent.getStringExtra("origin_resource_id"));
        assertEquals("Stickers", detail.intent.getStringExtra("pageTitle"));
        // The picker stays open under the detail page.
        assertFalse(pick.isFinishing());
    }

    @Test
    public void anActiveMakeSendsItsTypeAndEachParameter() throws Exception {
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"rid\":\"r9\"}}");
        // Mode 4 sends no sticker ids; its make type is "cartoon" and its parameters hold a style
        // list.
        FeedPickActivity pick = open(4, null, "cartoon", "{\"style\":[\"ink\",\"pop\"]}");

        tap(pick, 9);
        String call = server.nextChange().replaceAll("\\s+", " ");
        // Each element of the style array is sent as its own style part, after the type.
        assertTrue(call, call.matches(".*name=\"media_id\".* 9 .*name=\"type\".* cartoon .*name=\"style\".* ink .*name=\"style\".* pop .*"));
        assertFalse(call, call.contains("name=\"ids\""));
        waitFor(() -> detail(pick) != null);
        // Width and height missing from the answer are filled in as 0 in the spec.
        assertEquals("{\"rid\":\"r9\",\"w\":0,\"h\":0}", detail(pick).intent.getStringExtra("spec"));
    }

    @Test
    public void aRefusedCallShowsTheFailureAndOpensNothing() throws Exception {
        // A non-zero code counts as a failure even though the HTTP status is 200.
        server = new StreamApiServer(200, "{\"code\":1001,\"message\":\"no stickers\"}");
        FeedPickActivity pick = open(3, new ArrayList<>(Arrays.asList("s1")), null, null);

        tap(pick, 7);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure shows the general_fail string, and no detail page is started.
        assertEquals(pick.getString(R.string.general_fail), ShadowToast.getTextOfLatestToast());
        assertNull(detail(pick));
    }
}
