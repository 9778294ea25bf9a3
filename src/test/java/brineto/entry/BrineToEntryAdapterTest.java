package brineto.entry;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.space.SpaceContext;
import app.space.ui2.SpaceContextWrapperApi;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BrineToEntryAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BrineToEntryAdapter adapter = new BrineToEntryAdapter(new SpaceContextWrapperApi() {
        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public SpaceContext getSpaceContext() {
            return new SpaceContext(SpaceContext.SpaceType.MY);
        }
    });

    private View bind(BrineToEntryCardTab tab) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), tab.getTabType());
        ((BrineToEntryAdapter.EntryViewHolder) holder).bind(tab);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheCountAndTheSizeToFree() {
        View header = bind(new BrineToEntryCardTab(0, new BrineToEntryHeader(17, 40L * 1024 * 1024)));
        assertEquals("17 photos and videos to clean", text(header, R.id.tv_asset_size_clean));
        assertEquals(true, text(header, R.id.tv_free_storage_size).startsWith("Storage to free up: 40"));
    }

    @Test
    public void aLoadingCardHidesItsCountAndAnEmptyOneItsCovers() {
        View loading = bind(new BrineToEntryCardTab(1,
                new BrineToEntryCard("Similar", 3, 100L, null, null, null, null, true)));
        assertEquals(View.GONE, loading.findViewById(R.id.tv_asset_size).getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.ig_loading).getVisibility());
        assertEquals("Processing…", text(loading, R.id.tv_card_free_size));

        View empty = bind(new BrineToEntryCardTab(3,
                new BrineToEntryCard("Screenshots", 0, 0L, null, null, null, null, false)));
        assertEquals("No Screenshots to clean", text(empty, R.id.tv_card_free_size));
        assertEquals(View.GONE, empty.findViewById(R.id.ll_cover_container).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ig_arrow).getVisibility());
    }
}
