/*
 * Checks the picker's album menu adapter on a real RecyclerView. Two items are put straight into
 * its list, and the view is measured and laid out by hand so that rows are bound. A tap on the
 * second row must emit that item on clickSubject and move both selectedPosition and the highlight
 * colour to it.
 */
package cn.lorriren.presentation.ui.pick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.Color2;

/** The picker's album menu: a tapped row is handed on and becomes the one highlighted row. */
@RunWith(RobolectricTestRunner.class)
public class PickAlbumListAdapterTest {
    @Test
    public void aTappedRowIsHandedOnAndTakesTheHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickAlbumListAdapter adapter = new PickAlbumListAdapter(activity);
        // As the visibility checks below expect, the item built by create shows its image, while
        // the one built with false hides it.
        PickAlbumListAdapter.AlbumItem library = new PickAlbumListAdapter.AlbumItem(false, 0, "Library");
        PickAlbumListAdapter.AlbumItem people = PickAlbumListAdapter.AlbumItem.create(1, "People");
        // The items go in before setAdapter, so the first layout binds them without any notify
        // call.
        adapter.items.addAll(Arrays.asList(library, people));
        List<PickAlbumListAdapter.AlbumItem> tapped = new ArrayList<>();
        // Every emission is recorded, so a repeated or wrong emission breaks the list equality
        // below.
        adapter.clickSubject.subscribe(tapped::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(600, 1200));
        // Holders are bound only after a measure and layout pass; without it,
        // findViewHolderForAdapterPosition returns null and the field reads below throw.
        layout(list);

        PickAlbumListAdapter.PickListExpandViewHolder row = (PickAlbumListAdapter.PickListExpandViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, row.image.getVisibility());
        assertEquals(View.GONE, ((PickAlbumListAdapter.PickListExpandViewHolder) list.findViewHolderForAdapterPosition(0)).image.getVisibility());
        row.itemView.performClick();
        // A second pass rebinds the rows so that the new selection shows in their text colours.
        layout(list);

        assertEquals(Arrays.asList(people), tapped);
        assertEquals(1, adapter.selectedPosition);
        int primary = activity.getResources().getColor(Color2.colorPrimary);
        // The selected row uses colorPrimary, while the other row keeps textColorPrimary.
        assertEquals(primary, name(list, 1).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(Color2.textColorPrimary), name(list, 0).getCurrentTextColor());
    }

    private static TextView name(RecyclerView list, int position) {
        return ((PickAlbumListAdapter.PickListExpandViewHolder) list.findViewHolderForAdapterPosition(position)).name;
    }

    /**
     * Uses exact specs that match the layout params given to setContentView, so the list gets its
     * full size without waiting for a system layout pass.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
    }
}
