/*
 * Builds a MosaicAdapter with one day header and 60 photos in a 3-column grid inside a 600 by 1200
 * root and attaches a FastScroller to it. Layout is run by hand through layOut after each change.
 * Synthetic touches at a fixed x then drag the bubble from its position to the bottom edge and
 * release it.
 */
package cn.lorriren.standard.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.asset.query.AssetQuery2;
import app.asset.query.MosaicAdapter;
import app.asset.query.MosaicContext;
import app.asset.query.SectionAdapter;
import app.space.SpaceContext;
import app.ui.section.BaseSectionHeader;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import support.app.global.AppContextHolder;

/** The photo grid's scroller: dragging its bubble to the bottom scrolls the grid to its last photo and shows the day. */
@RunWith(RobolectricTestRunner.class)
public class FastScrollerTest {
    @Test
    public void draggingTheBubbleToTheBottomShowsTheLastPhotoAndItsDay() {
        // Points the global context holder at the Robolectric application before any adapter or
        // view is built.
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The header's timestamp falls in 2021, which the year label is checked against during the
        // drag.
        MosaicAdapter.SectionItem day = new MosaicAdapter.SectionItem(new BaseSectionHeader(1620000000000L, "May 3", ""));
        List<MosaicAdapter.Item> items = new ArrayList<>();
        List<MosaicAdapter.AssetItem> photos = new ArrayList<>();
        List<AssetEntry> entries = new ArrayList<>();
        Map<String, Integer> positions = new HashMap<>();
        items.add(day);
        // Item 0 is the header, so photo i sits at adapter position i + 1. The positions map
        // records the same, and the last photo ends up at position 60.
        for (int i = 0; i < 60; i++) {
            AssetEntry entry = new AssetEntry(new Asset("p" + i, 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0));
            MosaicAdapter.AssetItem photo = new MosaicAdapter.AssetItem(entry, 35);
            entries.add(entry);
            photos.add(photo);
            items.add(photo);
            positions.put("p" + i, i + 1);
        }
        Map<MosaicAdapter.SectionItem, List<MosaicAdapter.AssetItem>> grouped = new HashMap<>();
        grouped.put(day, photos);
        MosaicAdapter adapter = new MosaicAdapter(activity, new SectionAdapter(SpaceContext.mySpace(), null, MosaicContext.lib));
        adapter.applyData(new AssetQuery2(items, entries, AssetQuery2.SortType.LIB_CREATE_TIME, 0, grouped, positions, false, false));
        RecyclerView grid = new RecyclerView(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(adapter);
        FastScroller scroller = new FastScroller(activity);
        scroller.onFinishInflate();
        FrameLayout root = new FrameLayout(activity);
        root.addView(grid);
        root.addView(scroller);
        activity.setContentView(root, new ViewGroup.LayoutParams(600, 1200));
        scroller.attachToRecyclerView(grid);
        // Measures and lays out the tree at 600 by 1200 so the grid has children and a scroll
        // range before scrollability is checked.
        layOut(root);
        assertTrue(grid.canScrollVertically(1));
        // Scrolls partway, drains the main looper so the smooth scroll finishes, then jumps back
        // to the top and lays out again; the scroller must be visible after this round trip.
        grid.smoothScrollToPosition(30);
        ShadowLooper.idleMainLooper();
        grid.scrollToPosition(0);
        layOut(root);
        assertEquals(View.VISIBLE, scroller.getVisibility());

        // One pixel below the bubble's top edge, so the down event lands inside the bubble.
        float bubbleY = scroller.bubbleStretch.getY() + 1;
        touch(scroller, MotionEvent.ACTION_DOWN, bubbleY);
        // Moves to y 1200, the bottom of the root, which should scroll the grid to its end and
        // show the date panel.
        touch(scroller, MotionEvent.ACTION_MOVE, 1200);
        assertEquals(View.VISIBLE, scroller.dateInfo.getVisibility());
        assertTrue(scroller.tvYear.getText().toString().contains("2021"));
        // The grid is laid out again so the drag's scroll takes effect before the last visible
        // position is read; 60 is the last photo.
        layOut(root);
        assertEquals(60, layoutManager.findLastVisibleItemPosition());

        // On release the date panel is hidden and the content arrow shows.
        touch(scroller, MotionEvent.ACTION_UP, 1200);
        assertEquals(View.GONE, scroller.dateInfo.getVisibility());
        assertEquals(View.VISIBLE, scroller.contentArrow.getVisibility());
    }

    /**
     * Exact measure specs matching the root size, followed by a layout at the same bounds.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 1200);
    }

    /**
     * Every event uses x 590, 10 px inside the right edge of the 600 px root, so only y moves; the
     * event is recycled after dispatch because obtain draws it from a pool.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 590, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
