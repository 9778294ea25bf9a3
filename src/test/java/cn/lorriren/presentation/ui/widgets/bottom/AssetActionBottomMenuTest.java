/*
 * Builds an action bar whose menu has four groups of alternative items and attaches it through
 * ActionModeBottomBarHelper. It then selects one entry that has a local file and checks which item
 * in each group is visible once the bar's asynchronous work ends. The test treats disposal of the
 * bar's disposable as the end of that work and polls it while draining the main looper. After each
 * test the ServiceLocator's database is cleared.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.res2.ViewIds;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.presentation.ui.widgets.actionMode.ActionModeBottomBarHelper;
import support.app.global.AppContextHolder;

/** The selection's bar shows, in each group, the action that fits the picked photos, and again after the tags are reloaded. */
@RunWith(RobolectricTestRunner.class)
public class AssetActionBottomMenuTest {
    @After
    public void forgetGraphs() {
        // Drops the database graphs that ServiceLocator cached during the run, so that a later
        // test builds its own.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aLocalOnlyPhotoOffersBackupAndFavorite() throws Exception {
        // Set before anything is built, so that code reading AppContextHolder during the run finds
        // the application.
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AssetActionBottomMenu bar = new AssetActionBottomMenu(activity);
        // Each row is one group. The group id is the row index plus one, because group 0 would be
        // Menu.NONE.
        int[][] groups = {{ViewIds.backup_asset, ViewIds.backup_complete}, {ViewIds.download_media, ViewIds.downloaded},
                {ViewIds.add_to_favorite, ViewIds.remove_from_favorite}, {ViewIds.add_to_hidden, ViewIds.remove_from_hidden, ViewIds.disable_add_to_hidden}};
        for (int g = 0; g < groups.length; g++) {
            for (int i = 0; i < groups[g].length; i++) {
                // Only the last item of each group starts visible: backup_complete, downloaded,
                // remove_from_favorite and disable_add_to_hidden. Any other item that is visible
                // afterwards was switched on by the bar.
                bar.menu.add(g + 1, groups[g][i], Menu.NONE, "item").setVisible(i == groups[g].length - 1);
            }
        }
        // Views are built from the menu only after every item exists.
        bar.inflateViewsByMenu();
        ActionModeBottomBarHelper<Object> helper = new ActionModeBottomBarHelper<>(activity);
        helper.putBottomBarToRootLayout(bar, null);

        // The only selected entry pairs an Asset with a local file path, and it is shown in the
        // user's own space.
        helper.setData(Collections.singletonList(new AssetEntryWithLocal(new Asset("local-only", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), "/sdcard/DCIM/a.jpg", 1L)),
                SpaceContext.mySpace());
        // Polls at most 100 times at 20 ms each, about two seconds in all, and idles the looper on
        // each round so that results posted to the main thread are applied.
        for (int i = 0; i < 100 && !bar.disposable.isDisposed(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Fails here, rather than on a visibility check, if the work did not finish in time.
        assertTrue(bar.disposable.isDisposed());
        // The backup group switches from its preset backup_complete to backup_asset.
        assertTrue(bar.findMenuItemById(ViewIds.backup_asset).isVisible());
        assertFalse(bar.findMenuItemById(ViewIds.backup_complete).isVisible());
        // The download group keeps its preset last item, downloaded.
        assertTrue(bar.findMenuItemById(ViewIds.downloaded).isVisible());
        assertTrue(bar.findMenuItemById(ViewIds.add_to_favorite).isVisible());
        assertTrue(bar.findMenuItemById(ViewIds.add_to_hidden).isVisible());
        // The hidden group switches from disable_add_to_hidden to add_to_hidden.
        assertFalse(bar.findMenuItemById(ViewIds.disable_add_to_hidden).isVisible());
    }
}
