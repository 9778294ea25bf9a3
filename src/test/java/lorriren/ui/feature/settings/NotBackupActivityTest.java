package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import lorriren.backup.BackupRepository;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.presentation.widget.mosaic.MosaicView;
import tc.lorriren.R;

/** The not-backed-up list shows the phone's media without a cloud copy and queues the chosen ones for backup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class NotBackupActivityTest {
    private final LibModel library = LocalBackupDoneActivityTest.signIn();
    private ActivityController<?> controller;

    @After
    public void reset() {
        BackupRepository.getInstance().finish(LocalBackupDoneActivityTest.NOT_BACKED_UP, "test");
        LocalBackupDoneActivityTest.clear(library, controller);
    }

    @Test
    public void listsTheMediaNotBackedUpAndQueuesTheChosenOne() throws Exception {
        controller = Robolectric.buildActivity(NotBackupActivity.class).setup();
        NotBackupActivity page = (NotBackupActivity) controller.get();
        MosaicView grid = page.findViewById(R.id.mosaic_view);
        LocalBackupDoneActivityTest.waitFor(() -> grid.getAdapter().getMediaList().size() == 1 && grid.getChildCount() == 2);
        assertEquals(LocalBackupDoneActivityTest.NOT_BACKED_UP, ((LocalMedia) grid.getAdapter().getMediaList().get(0)).localId);

        shadowOf(page).clickMenuItem(R.id.action_multi_select);
        // The grid lays its cells out again in choice mode before a cell can be tapped.
        LocalBackupDoneActivityTest.waitFor(() -> grid.getChildAdapterPosition(grid.getChildAt(1)) == 1);
        grid.getChildAt(1).performClick();
        page.findViewById(R.id.action_backup).performClick();

        assertTrue(BackupRepository.getInstance().isPending(LocalBackupDoneActivityTest.NOT_BACKED_UP));
        LocalBackupDoneActivityTest.waitFor(() -> grid.getAdapter().getMediaList().isEmpty());
        assertTrue(grid.getAdapter().getMediaList().isEmpty());
        assertTrue(!grid.isChoiceMode());
    }
}
