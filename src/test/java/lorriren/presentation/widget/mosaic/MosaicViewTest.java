/*
 * Builds a MosaicView with a MosaicAdapter in MOSAIC layout and NORMAL style, fills it with two
 * sections of three and two media, and runs layout by hand to check positions, spans, taps and
 * choice mode. Each section becomes a title row followed by its media. That gives seven adapter
 * positions: 0 is the "May" title, 1 to 3 are first's media, 4 is the "June" title, and 5 and 6
 * are second's media. Every helper that returns an item view lays the view out again first,
 * because taps and choice changes rebind rows.
 */
package lorriren.presentation.widget.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.R;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.ui.widget.mosaic.MediaSectionViewHolder;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MosaicViewTest {
    private MosaicView view;
    private MosaicAdapter adapter;
    /**
     * Media ids 1 to 3 go to the first section and 4 to 5 to the second, so each one maps to a
     * distinct position.
     */
    private final List<Media> first = Arrays.<Media>asList(media(1), media(2), media(3));
    private final List<Media> second = Arrays.<Media>asList(media(4), media(5));

    @Before
    public void showTwoSections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MosaicView(activity);
        // A fixed 720 by 1280 size, repeated by layout(), gives every row a real position that
        // touch events can hit.
        activity.setContentView(view, new ViewGroup.LayoutParams(720, 1280));
        adapter = new MosaicConfig.MosaicAdapterBuilder(view).setDelegate(new MosaicDelegate()).setLayout(MosaicLayout.MOSAIC)
                .setStyle(MosaicStyle.NORMAL).build();
        view.setAdapter(adapter);
        view.setSectionList(Arrays.asList(new MosaicSection(256, first, new MosaicSection2("May")),
                new MosaicSection(256, second, new MosaicSection2("June"))));
        layout();
    }

    @Test
    public void sectionsShowATitleRowThenTheirMediaInColumns() {
        assertEquals(7, adapter.getItemCount());
        // second's first media sits at position 5: one title, three media and a second title come
        // before it.
        assertEquals(5, view.indexOfMedia(second.get(0)));
        assertEquals("May", ((TextView) view.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.section)).getText());
        assertTrue(view.findViewHolderForAdapterPosition(1) instanceof MediaSectionViewHolder);
        // 24 spans in 4 columns: a title takes the whole row, a one-column media 6 spans.
        assertEquals(24, ((GridLayoutManager) view.getLayoutManager()).getSpanSizeLookup().getSpanSize(4));
        assertEquals(6, adapter.spanSizes[5]);
        // resolveItem for position 6, the last media, yields text "June", the section that
        // position falls in.
        assertEquals("June", adapter.resolveItem(null, 6).text);
    }

    @Test
    public void aTapOpensAMediaUntilALongPressStartsChoosingFromIt() {
        List<Pair<List<Media>, Media>> opened = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        // Each pair holds the section's media list and the tapped media; only second is checked.
        adapter.itemClicks().subscribe(opened::add);
        view.getCountObservable().subscribe(counts::add);

        itemView(2).performClick();
        // Position 2 is the second media of the first section, because position 0 is its title.
        assertEquals(first.get(1), opened.get(0).second);

        // A long press enters choice mode and chooses the pressed media instead of opening it.
        assertTrue(itemView(1).performLongClick());
        assertTrue(view.isChoiceMode());
        assertEquals(View.VISIBLE, itemView(3).findViewById(R.id.checkbox).getVisibility());
        itemView(3).performClick();
        // Three emitted counts ending at 2: the long-pressed media plus the one tapped at position
        // 3.
        assertEquals(Arrays.asList(0, 1, 2), counts);
        // opened still holds the single earlier tap, so taps made in choice mode choose rather
        // than open.
        assertEquals(1, opened.size());

        // Tapping a title chooses its whole section.
        itemView(4).performClick();
        // Two media chosen in the first section plus both of June's media make 4.
        assertEquals(4, adapter.getSelectedCount());
        assertTrue(adapter.isSectionSelected(adapter.sections.get(1)));
    }

    @Test
    public void draggingAfterALongPressChoosesTheRangeAndLetsGoWhatItLeaves() {
        itemView(1).performLongClick();
        // Dragging from the long-pressed position 1 to position 3 chooses positions 1, 2 and 3,
        // which are all three of first's media.
        dragOver(3);
        assertEquals(Arrays.asList(first.get(0), first.get(1), first.get(2)), adapter.getSelectedMedia());
        dragOver(2);
        // Dragging back to position 2 lets go of position 3, which the range no longer covers.
        assertEquals(Arrays.asList(first.get(0), first.get(1)), adapter.getSelectedMedia());
    }

    @Test
    public void aNewSectionListKeepsTheChoiceOfMediaStillListed() {
        // Enters choice mode with the first media already chosen, by its key.
        view.enterChoiceMode(Collections.singleton(first.get(0).getKey()));
        // Position 5 is second's first media.
        adapter.setItemSelected(5, true);
        // The new list holds only the second section and no title, so first's media are dropped
        // from the choice while the chosen media of second stays chosen.
        view.setSectionList(Collections.singletonList(new MosaicSection(256, second, null)));

        assertEquals(Collections.singletonList(second.get(0)), adapter.getSelectedMedia());
        // A media no longer listed has index -1.
        assertEquals(-1, view.indexOfMedia(first.get(0)));
        view.exitChoiceMode();
        assertFalse(adapter.isChoiceMode());
    }

    private void dragOver(int position) {
        View child = itemView(position);
        // A bare ACTION_MOVE one pixel inside the child's top-left corner, sent straight to
        // onTouchEvent without any down event.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, child.getLeft() + 1, child.getTop() + 1, 0));
    }

    private View itemView(int position) {
        layout();
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private void layout() {
        // Runs posted adapter updates first, so that the measure and layout below see the current
        // items.
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static Media media(long id) {
        // The path is built from the id, and the id fills several fields, so every media differs
        // from the others.
        return new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", id, id, "jpg", 10, id, 0, 0, 0);
    }
}
