/*
 * Queues backup uploads from a mixed selection of entries and checks the result. One entry is
 * local only, one is local but already has a cloud id, and one has no local file. Robolectric
 * reports mobile data, so a dialog asks first, and accepting it lets the upload go ahead. The test
 * then polls the backup task list in the my-space graph until a task appears. Exactly one task
 * must exist, holding only the local-only asset id.
 */
package app.reminder.bubble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.backup.TaskStatusSnapshot;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class BubbleManagerTest {
    @After
    public void forgetGraphs() {
        // ServiceLocator keeps its graphs statically, so the database is cleared after the test.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void onMobileDataOnlyTheLocalOnlyPhotosAreQueuedOnceTheUserAccepts() throws Exception {
        // The global holder needs the application as its context before the manager runs.
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Asset backedUp = new Asset("backed-up", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        // A cloud id marks this local entry as already backed up.
        backedUp.cloudId = 7L;
        List<AssetEntry> entries = Arrays.asList(
                new AssetEntryWithLocal(new Asset("local-only", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), "/sdcard/DCIM/a.jpg", 1L),
                new AssetEntryWithLocal(backedUp, "/sdcard/DCIM/b.jpg", 2L),
                new AssetEntry(new Asset("cloud-only", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0)));

        BubbleManager.INSTANCE.uploadLocalOnly(activity, entries, 0, null, false);
        // Idling lets the manager post its confirmation dialog before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's network is mobile data: the user is asked before anything is queued.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<TaskStatusSnapshot> tasks = Collections.emptyList();
        // Polls up to 100 times at 50 ms, about 5 seconds, reading the subject's current value
        // until a task appears.
        for (int i = 0; i < 100 && tasks.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tasks = ServiceLocator.mySpace().backupFacade().backupMgr.backupTaskMgr.taskListSubject.getValue();
        }
        assertEquals(1, tasks.size());
        // Of the three entries, only the one with a local path and no cloud id is queued.
        assertEquals(Collections.singletonList("local-only"), tasks.get(0).assetIds);
    }
}
