/*
 * Checks that turning on a folder's switch in the photo library white-list screen stores a
 * white-list entry marked to show in the library and adds the path to the view model's selection.
 * The test pushes one folder into the folder repository's subject and pumps the main looper until
 * the list has at least two rows. It then lays the list out so its row views exist, clicks the
 * switch in the second row, and polls the config store from the test thread until the entry
 * appears.
 */
package cn.lorriren.lite.ui.whitelist;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.ConfigStore;
import app.backup.whitelist.PhotoLibWhiteListFragment;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Folder;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoLibWhiteListSettingActivityTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void switchingAFolderOnShowsItInTheLibrary() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The white-list store is fetched through off and kept, so the poll further down reads the
        // same store the screen writes to.
        ConfigStore config = off(() -> ServiceLocator.mySpace().updateBackupConfig().whiteListRepo);
        PhotoLibWhiteListSettingActivity activity = Robolectric.buildActivity(PhotoLibWhiteListSettingActivity.class).setup().get();
        PhotoLibWhiteListFragment fragment = (PhotoLibWhiteListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        Folder camera = new Folder("/sdcard/DCIM/Camera");
        camera.setAssetCount(3);
        Map<String, Folder> folders = new HashMap<>();
        folders.put(camera.getPath(), camera);
        // The wait below expects at least two rows for this one folder, and the click uses the row
        // at index 1, so the folder's row is the second one.
        fragment.viewModel.getFolderRepo().getFoldersSubject().onNext(folders);
        RecyclerView list = activity.findViewById(R.id.recycler);
        long until = System.currentTimeMillis() + 10_000;
        // Idles the main looper in 20 ms steps for up to 10 seconds, stopping early once the
        // adapter exists with two or more items; on timeout the test goes on and fails further
        // down instead of here.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(1)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        SwitchCompat folderSwitch = list.getChildAt(1).findViewById(R.id.folder_whitelist_switch);
        folderSwitch.performClick();

        until = System.currentTimeMillis() + 10_000;
        // Only sleeps and polls, for up to 10 seconds, until the path key appears; if it never
        // does, get returns null and the next line throws.
        while (!config.getPhotoLibWhiteLists().containsKey("/sdcard/DCIM/Camera") && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue(config.getPhotoLibWhiteLists().get("/sdcard/DCIM/Camera").isShowInLib());
        assertTrue(fragment.viewModel.getSelectedPaths().contains("/sdcard/DCIM/Camera"));
    }
}
