/*
 * Builds a grid with one day header followed by two photos and lays it out so real view holders
 * exist. It then checks edit-mode selection: selecting the header selects both photos and the
 * header itself, and unchecking one photo unchecks the header while the other photo stays
 * selected.
 */
package app.asset.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.space.SpaceContext;
import app.ui.section.SimpleSectionHeader;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;

/** The photo grid: a day's header row and its photos; picking the header in edit mode picks the day. */
@RunWith(RobolectricTestRunner.class)
public class MosaicAdapterTest {

    /**
     * An entry whose asset is identified by localId alone, with every numeric field zero.
     */
    private static AssetEntry entry(String localId) {
        return new AssetEntry(new Asset(localId, 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0));
    }

    @Test
    public void pickingADaysHeaderPicksItsPhotosAndDroppingOnePhotoDropsTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AssetEntry first = entry("a");
        AssetEntry second = entry("b");
        MosaicAdapter.SectionItem day = new MosaicAdapter.SectionItem(new SimpleSectionHeader("May 1"));
        List<MosaicAdapter.AssetItem> photos = Arrays.asList(new MosaicAdapter.AssetItem(first, 35), new MosaicAdapter.AssetItem(second, 35));
        Map<MosaicAdapter.SectionItem, List<MosaicAdapter.AssetItem>> grouped = new HashMap<>();
        grouped.put(day, photos);
        // Adapter positions by local id: the header takes 0, so the photos sit at 1 and 2,
        // matching the order of the item list.
        Map<String, Integer> positions = new HashMap<>();
        positions.put("a", 1);
        positions.put("b", 2);
        AssetQuery2 query = new AssetQuery2(Arrays.asList(day, photos.get(0), photos.get(1)), Arrays.asList(first, second),
                AssetQuery2.SortType.LIB_CREATE_TIME, 0, grouped, positions, false, false);

        MosaicAdapter adapter = new MosaicAdapter(activity, new SectionAdapter(SpaceContext.mySpace(), null, MosaicContext.lib));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        activity.setContentView(grid, new ViewGroup.LayoutParams(600, 1200));
        adapter.applyData(query);
        adapter.notifyDataSetChanged();
        // Measuring and laying out with exact 600 by 1200 specs makes the RecyclerView bind its
        // rows, so findViewHolderForAdapterPosition returns holders instead of null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 1200);
        assertTrue(grid.findViewHolderForAdapterPosition(0) instanceof SectionViewHolder);
        assertTrue(grid.findViewHolderForAdapterPosition(1) instanceof AssetViewHolder);

        // Edit mode is entered first, with -1 as its argument, before the header at position 0 is
        // selected.
        adapter.startEdit(-1);
        adapter.selectSection(true, 0);
        // Running the main looper's pending tasks lets work posted by the selection finish before
        // the checks.
        ShadowLooper.idleMainLooper();

        // The order of the checked list is not asserted, so it is sorted by id first.
        assertEquals(Arrays.asList(first, second), sorted(adapter.getCheckedAssetItems()));
        assertTrue(adapter.isSelected(0));

        adapter.selectAsset("b", false, true);

        assertEquals(Arrays.asList(first), adapter.getCheckedAssetItems());
        assertFalse(adapter.isSelected(0));
        // With b dropped, the lowest selected position is photo a's 1, not the header's 0.
        assertEquals(1, adapter.getMinSelectedPosition());
    }

    /**
     * Sorts the given list in place by id and returns that same list.
     */
    private static List<AssetEntry> sorted(List<AssetEntry> entries) {
        entries.sort((l, r) -> l.getId().compareTo(r.getId()));
        return entries;
    }
}
