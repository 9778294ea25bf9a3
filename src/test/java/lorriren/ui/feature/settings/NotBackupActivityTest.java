/*
 * Checks the not-backed-up page using LocalBackupDoneActivityTest's seed data, ids, cleanup and
 * polling loop. Only the seeded media with no cloud md5 match is listed there. One test chooses it
 * and backs it up. The other adds a later media and taps it to open the preview. The After method
 * undoes all of this in order: first the queued backup job, then the shared rows, then the extra
 * row.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import lorriren.DateFormatter;
import lorriren.backup.BackupRepository;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.ExToolbar;
import tc.lorriren.R;

/** The not-backed-up list shows the phone's media without a cloud copy, opens a tapped one in the preview and queues the chosen ones for backup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class NotBackupActivityTest {
    private static final long NEWER = 9300501L;
    /**
     * This is one day in milliseconds. 400 days puts the extra media's time fields far past the
     * seeded values of 1 and 2.
     */
    private static final long DAY = 86400000L;
    private final LibModel library = LocalBackupDoneActivityTest.signIn();
    private ActivityController<?> controller;

    @After
    public void reset() {
        // Ends any backup job the first test queued for this id, so no pending job carries over to
        // the next test.
        BackupRepository.getInstance().finish(LocalBackupDoneActivityTest.NOT_BACKED_UP, "test");
        LocalBackupDoneActivityTest.clear(library, controller);
        // clear deletes only the shared ids, so the preview test's extra media is deleted here.
        library.deleteLocalMediaSync(Collections.singletonList(NEWER));
    }

    @Test
    public void listsTheMediaNotBackedUpAndQueuesTheChosenOne() throws Exception {
        controller = Robolectric.buildActivity(NotBackupActivity.class).setup();
        NotBackupActivity page = (NotBackupActivity) controller.get();
        MosaicView grid = page.findViewById(R.id.mosaic_view);
        // BACKED_UP shares its md5 with the cloud record, which leaves NOT_BACKED_UP as the only
        // listed media.
        LocalBackupDoneActivityTest.waitFor(() -> grid.getAdapter().getMediaList().size() == 1 && grid.getChildCount() == 2);
        assertEquals(LocalBackupDoneActivityTest.NOT_BACKED_UP, ((LocalMedia) grid.getAdapter().getMediaList().get(0)).localId);

        shadowOf(page).clickMenuItem(R.id.action_multi_select);
        // The grid lays its cells out again in choice mode before a cell can be tapped.
        LocalBackupDoneActivityTest.waitFor(() -> grid.getChildAdapterPosition(grid.getChildAt(1)) == 1);
        grid.getChildAt(1).performClick();
        // The backup action queues the chosen media. The list then empties and choice mode ends,
        // as checked below.
        page.findViewById(R.id.action_backup).performClick();

        // The queue is checked at once, with no wait, so the click itself must have queued the
        // media.
        assertTrue(BackupRepository.getInstance().isPending(LocalBackupDoneActivityTest.NOT_BACKED_UP));
        LocalBackupDoneActivityTest.waitFor(() -> grid.getAdapter().getMediaList().isEmpty());
        assertTrue(grid.getAdapter().getMediaList().isEmpty());
        assertTrue(!grid.isChoiceMode());
    }

    /** A tapped media opens the older lists' preview at that media (not the list's first), dated; closing it leaves the list. */
    @Test
    public void aTappedMediaOpensThePreviewAtIt() throws Exception {
        // Its time fields are 400 days, so this media lists at index 1, after the seeded one. A
        // preview that opened at index 0 would show the wrong date.
        LocalMedia newer = new LocalMedia(NEWER, "/sdcard/DCIM/newer.jpg", 400 * DAY, 400 * DAY, "jpg", 300, 400 * DAY, 0, 0, 0);
        newer.md5 = "md5-newer";
        library.insertLocalMediaList(Collections.singletonList(newer));
        controller = Robolectric.buildActivity(NotBackupActivity.class).setup();
        NotBackupActivity page = (NotBackupActivity) controller.get();
        MosaicView grid = page.findViewById(R.id.mosaic_view);
        LocalBackupDoneActivityTest.waitFor(() -> grid.getAdapter().getMediaList().size() == 2 && grid.getChildCount() == 4);
        assertEquals(NEWER, ((LocalMedia) grid.getAdapter().getMediaList().get(1)).localId);

        View tappedCell = null;
        // Children are matched to media through their adapter position, not their order, and the
        // last child holding NEWER is kept.
        for (int i = 0; i < grid.getChildCount(); i++) {
            MosaicAdapter.MosaicItem item = grid.getAdapter().getItem(grid.getChildAdapterPosition(grid.getChildAt(i)));
            if (item.media instanceof LocalMedia && ((LocalMedia) item.media).localId == NEWER) {
                tappedCell = grid.getChildAt(i);
            }
        }
        // If no child holds NEWER, tappedCell is still null and this throws.
        tappedCell.performClick();
        LocalBackupDoneActivityTest.waitFor(() -> previewTitle(page) != null);
        // The preview title is the tapped media's 400-day time formatted as a date, so it proves
        // the preview opened at NEWER.
        assertEquals(DateFormatter.formatDate(page, 400 * DAY), previewTitle(page).toString());

        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("preview")).dismiss();
        LocalBackupDoneActivityTest.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("preview") == null);
        assertNull(page.getSupportFragmentManager().findFragmentByTag("preview"));
        // Both media are still listed after the preview closes.
        assertEquals(2, grid.getAdapter().getMediaList().size());
    }

    private static CharSequence previewTitle(NotBackupActivity page) {
        DialogFragment preview = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("preview");
        // This is null until the fragment exists and has made its view, so waitFor keeps polling
        // through both stages.
        return preview == null || preview.getView() == null ? null
                : ((ExToolbar) preview.getView().findViewById(R.id.toolbar)).getTitle();
    }
}
