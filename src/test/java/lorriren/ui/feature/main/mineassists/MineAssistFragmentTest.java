/*
 * Adds a new MineAssistFragment to a bare activity after signing in, waits until the list holds
 * the expected number of rows, and acts on them. Row 1 is the backup row; in three tests an
 * inserted media row adds a card at index 2, for a photo missing on the phone or, when uploaded
 * with a hash, for one missing in the cloud. The tests press the card's actions, drag it sideways
 * or open the backup details. tearDown removes inserted rows and restores the sync setting read
 * before the test.
 */
package lorriren.ui.feature.main.mineassists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Profile;
import lorriren.model.data.UploadState;
import lorriren.ui.feature.syncdetail.SyncDetailActivity;
import tc.lorriren.R;

/** The mine tab hosted as its hosts add it (a new MineAssistFragment in their container): its rows' actions. */
@RunWith(RobolectricTestRunner.class)
public class MineAssistFragmentTest {
    /**
     * Ids inserted by the running test, deleted in tearDown.
     */
    private final List<Long> added = new ArrayList<>();
    private SessionModel session;
    /**
     * The sync setting as it was before the test, put back in tearDown because a test changes it.
     */
    private boolean syncWasOn;
    private ActivityController<FragmentActivity> controller;

    /** Signs the user in first: the session's beans are the signed-in user's. */
    @Before
    public void signIn() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        session = ServiceLocator.getInstance().getBean("session_model");
        // Read after sign-in, so it is the signed-in session's setting.
        syncWasOn = session.isSyncEnable();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs only when showTab got as far as building the activity.
            controller.pause().stop().destroy();
        }
        ((LibModel) ServiceLocator.getInstance().getBean("session_lib_model")).deleteLocalMediaSync(added);
        session.setSyncEnable(syncWasOn);
    }

    private RecyclerView showTab(int rows) throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // replace makes the fragment the activity's content, and commitNow builds its views before
        // the list is looked up.
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MineAssistFragment())
                .commitNow();
        RecyclerView list = controller.get().findViewById(R.id.list);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            // Zero specs measure freely and the 4000 px layout lets every row attach, so the child
            // count matches the row count.
            return list.getChildCount() == rows;
        });
        // waitFor returns without failing, so the count is asserted here.
        assertEquals(rows, list.getChildCount());
        return list;
    }

    @Test
    public void withEverythingBackedUpTheBackupRowOpensTheBackupDetails() throws Exception {
        // With sync on and no media inserted, the tab has two rows and the backup row shows its
        // completed state.
        session.setSyncEnable(true);
        RecyclerView list = showTab(2);

        View backupRow = list.getChildAt(1);
        // The part that offers to open sync is hidden when sync is already on.
        assertEquals(View.GONE, backupRow.findViewById(R.id.open_sync_layout).getVisibility());
        TextView title = backupRow.findViewById(R.id.state_complete_title);
        assertEquals(list.getContext().getString(R.string.library_pinnedBar_noSyncedMedia), title.getText().toString());

        backupRow.findViewById(R.id.state_complete_layout).performClick();
        assertEquals(SyncDetailActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photosGoneFromThePhoneShowACardWhoseIgnoreDropsIt() throws Exception {
        LibModel library = ServiceLocator.getInstance().getBean("session_lib_model");
        library.insertLocalMediaList(Collections.singletonList(
                new LocalMedia(9300001L, new File("/nowhere/gone.jpg").getPath(), 1L, 1L, "jpg", 10L, 1L, 0, 0, 0)));
        added.add(9300001L);
        RecyclerView list = showTab(3);

        View card = list.getChildAt(2);
        // The title counts the one inserted row.
        assertEquals("1 photos were deleted from this phone", ((TextView) card.findViewById(R.id.title)).getText().toString());
        TextView ignore = card.findViewById(R.id.footer_action0);
        assertEquals("Ignore", ignore.getText().toString());
        ignore.performClick();
        // The list is laid out again until the card's row is gone and two rows remain.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            return list.getChildCount() == 2;
        });

        assertEquals(2, list.getChildCount());
        assertEquals("Ignored", ShadowToast.getTextOfLatestToast());
        assertTrue(library.queryLocalMediaById(9300001L) != null); // ignored, not deleted
    }

    @Test
    public void aCardDraggedSidewaysFadesAsItMoves() throws Exception {
        LibModel library = ServiceLocator.getInstance().getBean("session_lib_model");
        library.insertLocalMediaList(Collections.singletonList(
                new LocalMedia(9300003L, new File("/nowhere/swiped.jpg").getPath(), 1L, 1L, "jpg", 10L, 1L, 0, 0, 0)));
        added.add(9300003L);
        RecyclerView list = showTab(3);
        View card = list.getChildAt(2);
        // The touch events run through the card's vertical middle so they land on it.
        float y = card.getTop() + card.getHeight() / 2f;

        // A press at x 100, then moves to 200 and 300 at the same height 10 ms apart: a rightward
        // drag of 200 px.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, y, 0));
        // The list is drawn once before the checks, so any offset and fade applied while drawing
        // are in place.
        list.draw(new Canvas(Bitmap.createBitmap(480, 4000, Bitmap.Config.ARGB_8888)));

        assertTrue(card.getTranslationX() > 0);
        assertTrue(card.getAlpha() < 1);
    }

    @Test
    public void photosGoneFromTheCloudShowACardWhoseRecoverBacksThemUpAgain() throws Exception {
        LibModel library = ServiceLocator.getInstance().getBean("session_lib_model");
        // A real file keeps the photo on the phone, so only its cloud copy counts as gone.
        File photo = File.createTempFile("kept", ".jpg");
        library.insertLocalMediaList(Collections.singletonList(
                new LocalMedia(9300002L, photo.getPath(), 1L, 1L, "jpg", 10L, 1L, 0, 0, 0)));
        added.add(9300002L);
        // A hash and the uploaded state mark the photo as backed up.
        library.updateLocalMediaMd5(9300002L, "md5-gone-from-the-cloud");
        library.updateLocalMediaSyncState(9300002L, UploadState.STATE_UPLOADED);
        RecyclerView list = showTab(3);

        TextView recover = list.getChildAt(2).findViewById(R.id.footer_action1);
        assertEquals("Recover", recover.getText().toString());
        recover.performClick();
        // Waits until the row leaves the uploaded state, which the recover action changes in the
        // background.
        waitFor(() -> library.queryLocalMediaById(9300002L).syncState != UploadState.STATE_UPLOADED);

        assertEquals(list.getContext().getString(R.string.restoring_photo), ShadowToast.getTextOfLatestToast());
        // Recovering leaves the local file in place.
        assertTrue(photo.exists());
        assertTrue(library.queryLocalMediaById(9300002L).syncState != UploadState.STATE_UPLOADED);
    }

    /** Runs the main looper in bounded steps while the tab loads in the background, for at most 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
