/*
 * Stores a failed download, with an error attached, in the user's own space. It opens the
 * failed-downloads screen for space 0 and checks the row's file name and reason text. It then
 * long-presses the row, sends the cancel action through the fragment's action callback, and waits
 * until the store holds no item in state 4 and both the list and the adapter are empty. The app
 * context is set before each test, and the locator's databases are cleared after it.
 */
package cn.lorriren.lite.ui.download;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.album.listeners.DownloadErrorListFragment;
import app.download2.DownloadItemMgr;
import app.download3.DownloadItem;
import app.error.MonitorException;
import app.home.ResourceIds;
import app.space.di.ServiceLocator;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The failed downloads of the spaces named in the intent: one row each, and the selected ones cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DownloadErrorListActivityTest {

    @Before
    public void start() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void listsTheFailedDownloadAndCancelsTheSelectedOne() throws Exception {
        // The repository is fetched inside off(...) as well, so the space graph gets built there.
        DownloadItemMgr items = off(() -> ServiceLocator.mySpace().downloadPresenter().downloadTaskRepository);
        DownloadItem failed = new DownloadItem("md5-failed", "/sdcard/DCIM/beach.jpg", 7L);
        failed.state.set(4);
        // The error's code and message come back in the row's reason text as "2001, network lost".
        failed.error = new MonitorException(2001, "network lost");
        off(() -> {
            items.getDownloadTaskRepository().insertItems(Collections.singletonList(failed));
            return null;
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadErrorListActivity.class)
                .putExtra("extra_space_ids", new long[]{0L});
        DownloadErrorListActivity activity = Robolectric.buildActivity(DownloadErrorListActivity.class, intent).setup().get();
        DownloadErrorListFragment fragment =
                (DownloadErrorListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = activity.findViewById(ResourceIds.recycler_view);
        // The row shows only after the worker load and its debounce have run, so the main looper
        // is driven until exactly one child exists.
        waitFor(() -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        // Only the file name is shown, taken from the end of the stored path.
        assertEquals("beach.jpg", ((TextView) row.findViewById(ResourceIds.tv_asset_path)).getText().toString());
        assertEquals("错误原因：2001, network lost", ((TextView) row.findViewById(ResourceIds.tv_reason)).getText().toString());

        // The long press selects the row, so the cancel action below acts on it.
        row.performLongClick();
        // The cancel is sent straight to the fragment's action listener as a RoboMenuItem carrying
        // the cancel_download id.
        fragment.getActionCallBack().getOnActionItemClickListener()
                .onActionItemClick(new RoboMenuItem(R.id.cancel_download));
        // The store query also runs inside off(...); the wait ends once no state-4 item is left.
        waitFor(() -> off(() -> items.getDownloadTaskRepository().getItemsByState(4)).isEmpty());
        waitFor(() -> list.getChildCount() == 0);
        assertTrue(fragment.getAdapter().getItems().isEmpty());
    }

    /** The list is fed from a worker thread with a 500 ms debounce: run the main thread until it shows. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of a 100 ms sleep followed by a looper idle give about 10 seconds
        // before the final assertion fails.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
