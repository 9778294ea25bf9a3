/*
 * Robolectric tests that drive the older picker from a plain caller activity. The caller signs in,
 * saves three cloud photos to the session library, and starts the picker through one of its static
 * starters. The test waits until the mosaic grid lists those three photos. It marks cells chosen
 * through the grid's adapter and presses finish. It then checks either the keys returned in the
 * result intent or the toast that refuses a pick below the lower limit.
 */
package lorriren.ui.feature.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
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
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;
import lorriren.presentation.widget.mosaic.MosaicView;

/** The older picker: a new album's "add media" opens it; the media picked in the library come back as its result. */
@RunWith(RobolectricTestRunner.class)
public class PickActivityTest {
    /**
     * Set by signedInCaller. close destroys it without a null check, so each test has to build the
     * caller first.
     */
    private ActivityController<?> caller;
    private ActivityController<PickActivity> picker;

    @After
    public void close() {
        // Stays null when a test fails before open has built the picker.
        if (picker != null) {
            picker.destroy();
        }
        caller.destroy();
    }

    /**
     * Polls up to 200 rounds. Each round sleeps 30 ms of real time so work off the main thread can
     * advance, then runs main-looper tasks due in the next 50 ms. If the condition never holds it
     * returns quietly, and the test's asserts report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Builds a JPEG cloud photo keyed by id. For example, photo(7) gets 1007 as its second value
     * and "md5-7" as its md5.
     */
    private static CloudMedia photo(long id) {
        return new CloudMedia(id, 1000 + id, "md5-" + id, Media.FORMAT_JPG, 100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0);
    }

    /**
     * The intent is the one the caller started, so the picker sees exactly the extras the starter
     * put in. The count of 3 matches the three photos saved in signedInCaller.
     */
    private PickActivity open(Intent started) throws InterruptedException {
        picker = Robolectric.buildActivity(PickActivity.class, started).setup();
        MosaicView grid = picker.get().findViewById(R.id.mosaic_view);
        waitFor(() -> grid.getAdapter().getMediaList().size() == 3);
        return picker.get();
    }

    /** Chooses the cells of these media, as taps on them do in choice mode. */
    private static void choose(PickActivity pick, long... mediaIds) {
        MosaicView grid = pick.findViewById(R.id.mosaic_view);
        for (long id : mediaIds) {
            // Every id scans every position. Cells with no media are skipped, and an id with no
            // cell selects nothing.
            for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
                Media media = grid.getAdapter().getItem(position).media;
                if (media != null && media.getKey().equals(MediaKey.ofCloudMedia(id))) {
                    grid.getAdapter().setItemSelected(position, true);
                }
            }
        }
    }

    /**
     * The photos are saved synchronously, so they are already in the library when the picker
     * loads.
     */
    private Activity signedInCaller() {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((LibraryModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).saveCloudMediaListSync(Arrays.asList(photo(7), photo(8), photo(9)));
        caller = Robolectric.buildActivity(Activity.class).setup();
        return (Activity) caller.get();
    }

    @Test
    public void theTwoPickedMediaAreSentBack() throws Exception {
        Activity album = signedInCaller();
        PickActivity.startPickMediaSimple(album, "Add", true, null, null, false); // as a new album does
        // Builds the picker from the intent the caller just started.
        PickActivity pick = open(shadowOf(album).getNextStartedActivity());

        // Leaves photo 8 unchosen, so the result must hold exactly the other two.
        choose(pick, 7, 9);
        pick.findViewById(R.id.pick_finish).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Compared as sets, so the order of the returned keys is not checked.
        assertEquals(new HashSet<>(Arrays.asList(MediaKey.ofCloudMedia(7).toString(), MediaKey.ofCloudMedia(9).toString())),
                new HashSet<>(Arrays.asList(shadowOf(pick).getResultIntent().getStringArrayExtra("selected_media_keys"))));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void aPickBelowTheLowLimitIsRefused() throws Exception {
        Activity caller = signedInCaller();
        // The lower limit is 2 and the upper is 9. The single pick below falls under the lower
        // limit.
        PickActivity.startPickWithLimits(caller, "Add", true, false, false, 2, 9);
        PickActivity pick = open(shadowOf(caller).getNextStartedActivity());

        choose(pick, 8);
        pick.findViewById(R.id.pick_finish).performClick();

        assertEquals("Pick at least 2", ShadowToast.getTextOfLatestToast());
        // A refused pick keeps the picker open.
        assertFalse(pick.isFinishing());
    }
}
