/*
 * Drives PickPreviewAdapter inside a real RecyclerView under Robolectric. It builds an AssetQuery2
 * by hand: one section header at position 0 and two photos, "a" at 1 and "b" at 2. It then binds
 * the query, lays the grid out and exercises the preview button and selection. PickDelegate
 * carries both the entries picked before and the callback the preview button feeds.
 * ServiceLocator's database is cleared after each test.
 */
package ui.pick.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.asset.query.AssetQuery2;
import app.asset.query.MosaicAdapter;
import app.asset.query.MosaicContext;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.ui.section.SimpleSectionHeader;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import io.reactivex.subjects.PublishSubject;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The pick grid: photos picked before can't be picked again, and a cell's preview button hands on its photo. */
@RunWith(RobolectricTestRunner.class)
public class PickPreviewAdapterTest {

    /**
     * Only the local id varies; every other Asset field is zero.
     */
    private static AssetEntry entry(String localId) {
        return new AssetEntry(new Asset(localId, 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0));
    }

    /**
     * Clears what ServiceLocator built, so the next test starts without it.
     */
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aPhotoPickedBeforeStaysOutAndThePreviewButtonHandsOnItsCell() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AssetEntry before = entry("a");
        AssetEntry other = entry("b");
        MosaicAdapter.SectionItem day = new MosaicAdapter.SectionItem(new SimpleSectionHeader("May 1"));
        List<MosaicAdapter.AssetItem> photos = Arrays.asList(new MosaicAdapter.AssetItem(before, 35), new MosaicAdapter.AssetItem(other, 35));
        Map<MosaicAdapter.SectionItem, List<MosaicAdapter.AssetItem>> grouped = new HashMap<>();
        grouped.put(day, photos);
        // Local id to adapter position; it has to match the order of the item list below, where
        // the header takes 0.
        Map<String, Integer> positions = new HashMap<>();
        positions.put("a", 1);
        positions.put("b", 2);
        AssetQuery2 query = new AssetQuery2(Arrays.asList(day, photos.get(0), photos.get(1)), Arrays.asList(before, other),
                AssetQuery2.SortType.LIB_CREATE_TIME, 0, grouped, positions, false, false);

        PickDelegate delegate = new PickDelegate(SpaceContext.mySpace(), MosaicContext.lib);
        // Marks "a" as picked before.
        delegate.selectedEntries.add(before);
        // A fresh subject, subscribed to on the next line, collects each item the preview button
        // hands on.
        delegate.selectCallback = PublishSubject.create();
        List<MosaicAdapter.Item> previewed = new ArrayList<>();
        delegate.selectCallback.subscribe(previewed::add);
        PickPreviewAdapter adapter = new PickPreviewAdapter(activity, delegate);
        adapter.setBackupVisible(false);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        // Sets the grid to 600 by 1200 px.
        activity.setContentView(grid, new ViewGroup.LayoutParams(600, 1200));
        adapter.applyData(query);
        adapter.notifyDataSetChanged();
        // Measuring and laying out by hand creates the view holders now; without it,
        // findViewHolderForAdapterPosition gives null before a frame has passed.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 1200);

        // the day's backup button is hidden while picking
        assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_backup).getVisibility());
        // Position 2 is "b", as the positions map says.
        PickPreviewViewHolder cell = (PickPreviewViewHolder) grid.findViewHolderForAdapterPosition(2);
        cell.previewButton.performClick();
        // The click hands on that cell's AssetItem and nothing else.
        assertEquals(Arrays.asList(photos.get(1)), previewed);

        adapter.startEdit(-1);
        // Tries to select both photos; "a" is among the entries picked before.
        adapter.selectAsset("a", true, true);
        adapter.selectAsset("b", true, true);
        // Runs the updates the selection posted to the main looper before the result is read.
        ShadowLooper.idleMainLooper();

        // Only "b" ends up checked; the request for "a" is refused.
        assertEquals(Arrays.asList(other), adapter.getCheckedAssetItems());
        // the one picked before counts as picked all the same
        assertTrue(adapter.isStillSelected(1, photos.get(0)));
    }
}
