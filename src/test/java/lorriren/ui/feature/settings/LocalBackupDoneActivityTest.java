/*
 * A sign-in with three seeded media is shared with NotBackupActivityTest, together with the ids,
 * the cleanup and the polling loop. The seed has two local media and one cloud record whose md5
 * matches only the first local media. JUnit makes a new instance for each test, so the field
 * initialiser seeds the data before every test, and the After method removes it. The page fills
 * its grid off the main thread, so every check on the list goes through waitFor.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.model.data.UploadState;
import lorriren.presentation.widget.mosaic.MosaicView;
import tc.lorriren.R;

/** The backed-up list shows the phone's media with a cloud copy and deletes the chosen phone copies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class LocalBackupDoneActivityTest {
    /**
     * These ids tie the seed rows to their cleanup, and NotBackupActivityTest reads them too.
     */
    static final long BACKED_UP = 9200501L;
    static final long NOT_BACKED_UP = 9200502L;
    static final long CLOUD_COPY = 9200503L;

    private final LibModel library = signIn();
    /**
     * This stays null if a test fails before the page is built, and clear then skips the lifecycle
     * teardown.
     */
    private ActivityController<?> controller;

    static LibModel signIn() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        LibModel library = ServiceLocator.getInstance().getBean("session_lib_model");
        // The md5 set next links a local media to cloud records, and only this media gets a
        // matching cloud record below.
        LocalMedia backedUp = new LocalMedia(BACKED_UP, "/sdcard/DCIM/backed_up.jpg", 1, 1, "jpg", 300, 1, 0, 0, 0);
        backedUp.md5 = "md5-backed-up";
        LocalMedia notBackedUp = new LocalMedia(NOT_BACKED_UP, "/sdcard/DCIM/not_backed_up.jpg", 2, 2, "jpg", 300, 2, 0, 0, 0);
        notBackedUp.md5 = "md5-not-backed-up";
        library.insertLocalMediaList(Arrays.asList(backedUp, notBackedUp));
        library.updateLocalMediaSyncState(BACKED_UP, UploadState.STATE_UPLOADED);
        // The cloud md5 equals backedUp's md5, which makes that media count as backed up.
        // notBackedUp has no match.
        library.saveCloudMediaListSync(Collections.singletonList(new CloudMedia(CLOUD_COPY, 1, "md5-backed-up",
                Media.FORMAT_JPG, 300, 1, null, 1, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0)));
        return library;
    }

    static void clear(LibModel library, ActivityController<?> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        library.deleteLocalMediaSync(Arrays.asList(BACKED_UP, NOT_BACKED_UP));
        library.deleteCloudMediaSync(Collections.singletonList(CLOUD_COPY));
    }

    @After
    public void reset() {
        clear(library, controller);
    }

    @Test
    public void listsTheBackedUpMediaAndDeletesTheChosenPhoneCopy() throws Exception {
        controller = Robolectric.buildActivity(LocalBackupDoneActivity.class).setup();
        LocalBackupDoneActivity page = (LocalBackupDoneActivity) controller.get();
        MosaicView grid = page.findViewById(R.id.mosaic_view);
        // The grid fills after its list does, so the wait checks both. With one media the grid has
        // two children, and child 1 is the one tapped below.
        waitFor(() -> grid.getAdapter().getMediaList().size() == 1 && grid.getChildCount() == 2);
        assertEquals(BACKED_UP, ((LocalMedia) grid.getAdapter().getMediaList().get(0)).localId);

        shadowOf(page).clickMenuItem(R.id.action_multi_select);
        // The grid lays its cells out again in choice mode before a cell can be tapped.
        waitFor(() -> grid.getChildAdapterPosition(grid.getChildAt(1)) == 1);
        grid.getChildAt(1).performClick();
        // Delete acts on the one chosen cell, which removes that media's phone record.
        page.findViewById(R.id.action_delete).performClick();

        // The database is polled. If the loop times out, the assert below reports the real state.
        waitFor(() -> library.queryLocalMediaById(BACKED_UP) == null);
        assertNull(library.queryLocalMediaById(BACKED_UP));
    }

    /** Runs the main looper in bounded steps while the list loads in the background, for at most 10 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // There are 200 rounds. Each moves the looper clock 50 ms and sleeps 20 ms of real time so
        // background work can post results. The loop ends early once done is true; on timeout it
        // returns quietly and leaves the failure to the caller's assert.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
