/*
 * Opens the backup settings screen for the user's own space, puts one camera folder item into the
 * folders tab's view model, lays out its list and switches that folder on. The test then waits
 * until the space's auto-backup checker reports the folder path as backed up. It also checks that
 * the screen's auto-backup switch is now checked. App contexts and the HeightFilters step are set
 * first, and the locator's databases are cleared afterwards.
 */
package cn.lorriren.lite.ui.backup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.backup.settings.FolderBackupSettingFragment;
import app.backup.settings.FolderTagViewModel;
import app.bootstrap.HeightFilters;
import app.home.ResourceIds;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.ui.select.SelectableAssetItem;
import cn.lorriren.domain.core.entity.Folder;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class BackupSettingsActivityTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    /**
     * Idles the main looper and sleeps in 20 ms steps until the condition holds or 10 seconds
     * pass, then asserts it, so a timeout fails the test instead of hanging it.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A folder's switch, turned on in the folders tab, puts the folder (as the device's folder list names it) in the white list and turns auto backup on. */
    @Test
    public void aFolderSwitchedOnIsBackedUpAutomatically() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        new HeightFilters(RuntimeEnvironment.getApplication()).invoke(); // the start's "initNpth" step
        BackupSettingsActivity activity = Robolectric.buildActivity(BackupSettingsActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
        // The first fragment in the manager is taken to be the folders tab; the cast throws if
        // another fragment comes first.
        FolderBackupSettingFragment folders = (FolderBackupSettingFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Folder camera = new Folder("dcim/camera");
        // Setting the view model's live data directly fills the list with exactly this one item;
        // this must run on the main thread.
        new ViewModelProvider(folders).get(FolderTagViewModel.class).getItemsLiveData().setValue(Collections.singletonList(
                new SelectableAssetItem<>(camera, null, null, camera.getTitle(), 3, false)));
        RecyclerView list = folders.requireView().findViewById(ResourceIds.recycler_view);
        // Layout is forced so that row 0, which holds the folder's switch, exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        SwitchCompat cameraSwitch = list.getChildAt(0).findViewById(ResourceIds.folder_backup_switch);

        cameraSwitch.performClick();

        // The white-list change does not show at once, so the checker is polled rather than
        // asserted straight after the click.
        waitUntil(() -> ServiceLocator.mySpace().autoBackupChecker().isPathAutoBackup(camera.getPath()));
        assertTrue(((SwitchCompat) activity.findViewById(ResourceIds.auto_backup_switch)).isChecked()); // and auto backup is on
    }
}
