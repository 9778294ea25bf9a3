/*
 * Binds a single place album (type 2) through MediaRelatedTagAdapter by calling onCreateViewHolder
 * and onBindViewHolder directly. It then checks the bound name and that a tap starts an activity
 * carrying the album id as tag_id.
 */
package lorriren.ui.feature.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import lorriren.model.data.Album;
import lorriren.model.data.TagItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class MediaRelatedTagAdapterTest {

    @Test
    public void aPlaceTagShowsItsNameAndOpensItsAlbum() {
        // The adapter is built with this activity as its context, so the activity's shadow records
        // what a tap starts.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Album place = new Album();
        place.id = 42;
        place.type = 2;
        place.name = "Hangzhou";
        MediaRelatedTagAdapter adapter = new MediaRelatedTagAdapter(activity, 7);
        adapter.setTags(Collections.singletonList(new TagItem(place, null, 1, 0)));

        // Calling the adapter by hand skips RecyclerView layout; the FrameLayout only serves as a
        // parent for inflation, and view type 0 is passed as is.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Hangzhou", ((android.widget.TextView) holder.itemView.findViewById(R.id.tag_name)).getText().toString());

        holder.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The default of -1 makes an absent extra fail instead of matching.
        assertEquals(42L, opened.getLongExtra("tag_id", -1));
    }
}
