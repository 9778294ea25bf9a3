/*
 * Builds the region adapter over two regions and a shared checked map, binds position 1 into a
 * holder created against a plain FrameLayout parent, and taps it; both the map and the holder's
 * checkbox must then record the selection.
 */
package lorriren.ui.feature.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AvatarLoader2;
import lorriren.R;
import lorriren.model.data.Region2;

/** The region grid shows the regions it is given and records a tapped one as checked. */
@RunWith(RobolectricTestRunner.class)
public class PeopleRegionLabelAdapterTest {

    @Test
    public void showsTheGivenRegionsAndChecksATappedOne() {
        // The holder is created with this activity as its context, so the app theme is applied
        // before any view is inflated.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        Map<Long, Boolean> checked = new HashMap<>();
        PeopleRegionLabelAdapter adapter = new PeopleRegionLabelAdapter(
                Arrays.asList(new Region2(4, "file:///a.jpg", true), new Region2(9, "file:///b.jpg", true)),
                checked, new AvatarLoader2(activity));
        assertEquals(2, adapter.getItemCount());

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 1 is the region with id 9, so the tap must store TRUE under key 9L, not 4L.
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals(Boolean.TRUE, checked.get(9L));
        assertTrue(((PeopleRegionLabelAdapter.RegionLabelViewHolder) holder).checkbox.isSelected());
    }
}
