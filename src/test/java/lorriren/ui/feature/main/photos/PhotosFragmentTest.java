/*
 * Drives the photos tab of MainActivity end to end under Robolectric. Each test signs in a user,
 * opens the main screen through Navigator, clicks the first tab and reads PhotosFragment back by
 * its tag. Because the screen loads in the background, idle alternates real sleeps with runs of
 * the main looper before anything is checked. Tests seed the library with one phone photo and one
 * cloud photo and compare the ids the mosaic grid holds, with no filter, under each filter and
 * across event-bus loads; one test checks that the pinned bar turns backup on. Tear-down destroys
 * the activity and logs the user out so state does not carry into the next test.
 */
package lorriren.ui.feature.main.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.Navigator;
import lorriren.R;
import lorriren.model.LibraryModel;
import lorriren.model.MediaRepository;
import lorriren.model.SessionModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.Profile;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.feature.main.MainActivity;
import lorriren.ui.widget.notify.PinnedBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotosFragmentTest {
    private ActivityController<MainActivity> controller;
    private PhotosFragment fragment;

    /** Signs in a user who has seen the welcome guide: the photos tab is a signed-in user's. */
    @Before
    public void signIn() {
        AccountManager.getAppModel().login(1, "token-32", new Profile(32));
        AccountManager.getAccount().setWelcomeVersion(1);
    }

    /** Lets the main thread run what the screen's background loads posted back to it. */
    private static void idle() {
        // Ten rounds of a 20 ms sleep and a 50 ms looper run give background threads about 200 ms
        // of real time and the looper 500 ms of clock; work that takes longer is not seen by the
        // checks that follow.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed, so a cut-short wait
                // cannot pass silently.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens the main screen through Navigator.openMain and picks its first tab, the photos, as a user would. */
    private void openTheTab() {
        Navigator.openMain(App.getInstance());
        // The intent is taken from the application's shadow, because Navigator.openMain started it
        // from the application context rather than from an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        idle();
        ((ViewGroup) controller.get().findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        idle();
        fragment = (PhotosFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PhotosFragment");
    }

    @After
    public void tearDown() {
        // controller is null if openTheTab never built the activity, and then only the logout
        // runs.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccountManager.getAppModel().logout();
    }

    @Test
    public void whileTheBackupIsOffThePinnedBarTurnsItOn() {
        SessionModel session = AccountManager.getSessionModel();
        // Backup has to be off before the tab opens so that the bar comes up offering to turn it
        // on.
        session.setSyncEnable(false);
        openTheTab();

        PinnedBar bar = fragment.getView().findViewById(R.id.pinned_bar);
        assertTrue(bar.isBarShown());
        bar.findViewById(R.id.tv_action).performClick();
        idle();

        assertTrue(session.isSyncEnable());
        assertFalse(bar.isBarShown());
        assertEquals(controller.get().getString(R.string.library_pinnedBar_toast_sync_open), ShadowToast.getTextOfLatestToast());
    }

    /** A photo only on the phone (id 1) and one only in the cloud (id 7, of another size, so no phone file matches it). */
    private static void seedTheLibrary() {
        LibraryModel library = LibraryModel.getInstance();
        library.insertLocalMediaList(Collections.singletonList(
                new LocalMedia(1, "/sdcard/DCIM/1.jpg", 1000, 1000, "jpg", 100, 1000, 0, 0, 0)));
        library.saveCloudMediaListSync(Collections.singletonList(new CloudMedia(7, 1000, "md5-b", Media.FORMAT_JPG,
                200, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0)));
    }

    /** The ids of the media that the grid shows. */
    private List<Long> shownIds() {
        MosaicView grid = fragment.getView().findViewById(R.id.mosaic_view);
        List<Long> ids = new ArrayList<>();
        for (Media media : ((MosaicAdapter) grid.getAdapter()).getMediaList()) {
            // Every item in the adapter is cast to MediaItem2; any other Media type there would
            // throw ClassCastException and fail the test.
            ids.add(((MediaItem2) media).id);
        }
        // Sorting makes the comparison independent of the order in which the grid lays the items
        // out.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void theTabListsTheLibrarysMedia() {
        seedTheLibrary();
        openTheTab();

        // Both ids appear before any filter is picked, so the tab's default shows the phone's and
        // the cloud's media together.
        assertEquals(java.util.Arrays.asList(1L, 7L), shownIds());
    }

    @Test
    public void theFilterShowsThePhonesOrTheCloudsMediaOrBoth() {
        seedTheLibrary();
        openTheTab();

        int[] items = {R.id.menu_item_local, R.id.menu_item_cloud, R.id.menu_item_local_and_cloud};
        // shown[i] is the expected id list for items[i]: phone only gives [1], cloud only gives
        // [7], and both gives [1, 7].
        List<?>[] shown = {Collections.singletonList(1L), Collections.singletonList(7L), java.util.Arrays.asList(1L, 7L)};
        for (int i = 0; i < items.length; i++) {
            // Each round opens the filter menu afresh and picks one item from its popup, so the
            // rounds also check that a later choice replaces an earlier one.
            shadowOf(controller.get()).clickMenuItem(R.id.action_filter);
            fragment.filterPopup.getContentView().findViewById(items[i]).performClick();
            idle();
            assertEquals(shown[i], shownIds());
        }
    }

    @Test
    public void theQuickListIsDroppedOnceTheFullListHasArrived() {
        // Here the tab opens before the library is seeded, so the grid's contents can come only
        // from the loads sent on the event bus.
        openTheTab();
        seedTheLibrary();
        MediaRepository.getEventBus().load(4096);
        idle();
        assertEquals(java.util.Arrays.asList(1L, 7L), shownIds());

        // After cloud photo 7 is deleted, a second load with a different argument still leaves 1
        // and 7 in the grid, so the list shown after the first load is kept rather than replaced
        // by this one.
        LibraryModel.getInstance().deleteCloudMediaSync(Collections.singletonList(7L));
        MediaRepository.getEventBus().load(4112);
        idle();
        assertEquals(java.util.Arrays.asList(1L, 7L), shownIds());
    }
}
