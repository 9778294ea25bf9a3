/*
 * Opens PreviewFragment over three entries as a grid would. It checks that the pager holds all
 * three and that the toolbar title is the current asset's formatted taken date, following page
 * changes. It also checks that the info menu item shows the detail dialog. Choreographer frames
 * are paused, and the main looper is advanced 100 ms after each step so posted work and frames
 * run.
 */
package app.preview.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import java.util.Arrays;
import java.util.List;

import app.asset.query.MosaicContext;
import app.cache2.DateUtils2;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import tc.lorriren.R;

/** The photo preview opened from a grid: it pages through the grid's assets and its info item shows the detail sheet. */
@RunWith(RobolectricTestRunner.class)
public class PreviewFragmentTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86 400 000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @After
    public void forget() {
        // PreviewHistory is a shared singleton, so its history is cleared after each test along
        // with the databases.
        PreviewHistory.INSTANCE.getHistory().clear();
        ServiceLocator.clearDatabase();
    }

    @Test
    public void pagesThroughTheGridsAssetsAndInfoShowsTheDetail() {
        // the screen's frame-rate tracker asks for every next frame: frames come as the clock moves
        ShadowChoreographer.setPaused(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Taken at days 1000, 1001 and 1003 after the epoch, so each entry has a different taken
        // time.
        List<AssetEntry> entries = Arrays.asList(entry("a", 1000 * DAY), entry("b", 1001 * DAY), entry("c", 1003 * DAY));

        // as the photo grid opens it (AbstractPhotosFragment.openAssetDetail)
        PreviewFragment preview = PreviewFragment.Companion.newInstance(MosaicContext.lib,
                new SpaceContext(SpaceContext.SpaceType.MY));
        // The preview opens on the first entry, a.
        preview.setEntryId(entries.get(0).getId());
        // The pager's items come from this LiveData, which already holds all three entries.
        preview.bindAssetsLiveData(new MutableLiveData<>(entries));
        CommonUtils.showFragment(activity, preview, preview.getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(3, preview.pager.getAdapter().getCount());
        assertEquals(DateUtils2.formatDate(1000 * DAY), preview.toolbarHelper.toolbar.getTitle().toString());

        // Moves to entry c, so the title follows to day 1003.
        preview.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(DateUtils2.formatDate(1003 * DAY), preview.toolbarHelper.toolbar.getTitle().toString());

        // Returns true when the info item was handled.
        assertTrue(preview.onBottomMenuItemClick(preview.getBottomMenu().findMenuItemById(R.id.info)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(preview.getDetailDialog().isDialogShowing());
    }

    private static AssetEntry entry(String id, long takenAt) {
        Asset asset = new Asset(id, 0, 1, 1024L, takenAt, 0, 0, (byte) 0, 400, 300, 0);
        // Gives each entry a cloud id taken from the hash of its id.
        asset.cloudId = id.hashCode();
        return new AssetEntry(asset);
    }
}
