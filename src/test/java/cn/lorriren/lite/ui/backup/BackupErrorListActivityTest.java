/*
 * Seeds the backup task store of the user's own space with one failed task. It then opens the
 * failed-backups list for space 0 and checks the row's path and reason text, and that a long press
 * turns on the row's select mark. The app contexts and the HeightFilters step are set first, as at
 * start-up, before the locator builds the space graph. The graph is cleared after the test so the
 * next test starts from a fresh database.
 */
package cn.lorriren.lite.ui.backup;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.backup.DownloadTask;
import app.backup.api.TaskRepository;
import app.bootstrap.HeightFilters;
import app.space.di.ServiceLocator;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The list of failed backups (BackupErrorFragment in its activity): shows each failed item; a long press selects it. */
@RunWith(RobolectricTestRunner.class)
public class BackupErrorListActivityTest {
    /**
     * Drops the databases the locator built, so the inserted task cannot show up in later tests.
     */
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aFailedBackupIsListedAndALongPressSelectsIt() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        new HeightFilters(RuntimeEnvironment.getApplication()).invoke(); // the start's "initNpth" step
        TaskRepository items = ServiceLocator.mySpace().backupFacade().backupItemMgr.backupTaskRepository;
        DownloadTask failed = new DownloadTask("a", "/sdcard/DCIM/a.jpg");
        failed.state = 4;
        // Store writes are wrapped in off(...); the lambda returns null only because it has to
        // yield a value.
        off(() -> {
            items.insertItems(Collections.singletonList(failed));
            return null;
        });

        BackupErrorListActivity activity = Robolectric.buildActivity(BackupErrorListActivity.class,
                new Intent().putExtra("extra_space_ids", new long[]{0L})).setup().get(); // 0: the user's own space
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The task reaches the adapter only after the main looper has run, so the test waits for
        // exactly one item.
        await(() -> list.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes UNSPECIFIED specs; the layout call then gives the list full-screen
        // bounds so that row 0 gets created.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("未知照片", ((TextView) row.findViewById(R.id.tv_asset_path)).getText().toString()); // no stored photo at that path
        // Only the tail of the reason is checked: error code 0, since the seeded task was given no
        // error.
        assertTrue(((TextView) row.findViewById(R.id.tv_reason)).getText().toString().endsWith(" 错误码:0"));

        row.performLongClick(); // enters select mode with the pressed row checked
        // The select mark appears only after the looper runs, so the wait fetches row 0 again each
        // time rather than holding the old view.
        await(() -> list.getChildAt(0).findViewById(R.id.select_status).getVisibility() == View.VISIBLE);
        assertTrue(list.getChildAt(0).findViewById(R.id.select_status).isSelected());
    }
}
