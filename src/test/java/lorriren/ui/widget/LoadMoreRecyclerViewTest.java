/*
 * Checks LoadMoreRecyclerView's paging. Scrolling to an end fires bottomLoadEvent or topLoadEvent,
 * and the adapter stays loading until the matching finished event arrives; only then can another
 * load start. setUp gives the list forty rows of 50 pixels in a 100 by 200 viewport, so 2000
 * pixels of content can scroll, and it counts each load event. The load flags choose which end may
 * load, and setHasMore(false) stops loads at both ends.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {
    private LoadMoreRecyclerView list;
    private Rows rows;
    private int bottomLoads;
    private int topLoads;

    /**
     * Forty fixed rows of 50 pixels give enough content to reach both ends. onBottomLoadFinished
     * counts how often the adapter is told a bottom load ended.
     */
    static class Rows extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
        int bottomFinished;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 40;
        }

        @Override
        public void onBottomLoadFinished() {
            bottomFinished++;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        rows = new Rows();
        rows.setHasMore(true);
        list.setAdapter(rows);
        // These subscriptions only count loads, which the tests read through bottomLoads and
        // topLoads.
        list.bottomLoadEvent.subscribe(v -> bottomLoads++);
        list.topLoadEvent.subscribe(v -> topLoads++);
        // Measuring and laying out by hand gives the list a real size, so scrollBy has laid-out
        // rows to move through.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
    }

    @Test
    public void reachingTheBottomAsksOnceForMoreUntilTheLoadFinishes() {
        // Flag value 16 lets the bottom end load in this test. The last test uses 1, which loads
        // only the top.
        rows.setLoadFlags(16);

        // 5000 pixels overshoots the content and reaches the bottom. Moving up 10 and back down
        // while still loading fires no second load, so bottomLoads stays 1.
        list.scrollBy(0, 5000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals(1, bottomLoads);
        assertTrue(rows.isLoading());

        // The finished event clears loading and calls onBottomLoadFinished once. After that, the
        // same small scroll at the bottom asks again, so the count reaches 2.
        list.bottomFinishedEvent.onNext(null);
        assertFalse(rows.isLoading());
        assertEquals(1, rows.bottomFinished);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals(2, bottomLoads);
    }

    @Test
    public void aLoadThatFinishesAtOnceLetsTheNextOneStart() {
        rows.setLoadFlags(16);
        // This second subscriber finishes each load as soon as it starts. The list is therefore
        // not loading after the first scroll, and the next return to the bottom loads again.
        list.bottomLoadEvent.subscribe(v -> list.bottomFinishedEvent.onNext(null));

        list.scrollBy(0, 5000);
        assertFalse(rows.isLoading());
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals(2, bottomLoads);
    }

    @Test
    public void onlyTheFlaggedEndLoadsAndNothingLoadsWithNoMore() {
        // With only the top flagged, reaching the bottom loads nothing, and scrolling back to the
        // top loads once.
        rows.setLoadFlags(1);
        list.scrollBy(0, 5000);
        assertEquals(0, bottomLoads);
        list.scrollBy(0, -5000);
        assertEquals(1, topLoads);

        list.topFinishedEvent.onNext(null);
        assertFalse(rows.isLoading());
        // Once the top load has finished, hasMore false stops both ends, so topLoads stays 1 and
        // the adapter never enters loading.
        rows.setHasMore(false);
        list.scrollBy(0, 5000);
        list.scrollBy(0, -5000);
        assertEquals(1, topLoads);
        assertFalse(rows.isLoading());
    }
}
