/*
 * Checks that a search result row, once created and bound by the adapter, publishes the id of the
 * stream at its bound position when the row is clicked. The adapter gets a Glide request manager
 * for the activity, and each entry is built with its covers set to null.
 */
package lorriren.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchStreamAdapterTest {

    /**
     * Builds an album-typed stream entry with the given id and name. The second constructor
     * argument and the covers are both null, so the row has no cover data to bind.
     */
    private static StreamEntry entry(long id, String name) {
        Stream stream = new Stream(id, Stream.TYPE_ALBUM);
        stream.name = name;
        StreamEntry entry = new StreamEntry(stream, null);
        entry.covers = null;
        return entry;
    }

    @Test
    public void tappingAFoundStreamGivesThatStreamsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        SearchStreamAdapter adapter = new SearchStreamAdapter(activity, Glide.with(activity));
        List<Long> taps = new ArrayList<>();
        adapter.clickStreamEvent.subscribe(taps::add);
        adapter.setStream(Arrays.asList(entry(31, "Garden"), entry(32, "Beach")));

        // One holder is created with view type 0 and bound to position 1. The click must therefore
        // report 32, the second entry's id, and not 31.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();

        assertEquals(Arrays.asList(32L), taps);
    }
}
