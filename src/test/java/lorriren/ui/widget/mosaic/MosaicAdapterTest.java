/*
 * Exercises MosaicAdapter on a real MosaicView laid out at 720x1280, so that its grid info reports
 * a column count. The first test checks the row positions produced for one section, and that
 * tapping a media cell emits that media on viewEvent. The second checks that selecting the
 * remaining media of a section also marks the section header as selected. The media helper builds
 * local photos whose local id equals the number passed in.
 */
package lorriren.ui.widget.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.ui.data.media.SectionHeader;
import lorriren.ui.view.ViewMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The library grid: a section's title row, its media padded to whole rows, and a tap that opens a media. */
@RunWith(RobolectricTestRunner.class)
public class MosaicAdapterTest {

    @Test
    public void showsASectionsMediaInWholeRowsAndATapViewsTheMedia() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MosaicView view = new MosaicView(activity);
        // The layout size matters here, because colCount is read from the grid info after this
        // view is laid out.
        activity.setContentView(view, new ViewGroup.LayoutParams(720, 1280));
        MosaicAdapter adapter = new MosaicAdapter(activity, view.getGridInfo(), Glide.with(activity), false, ViewMode.ViewOnly);
        view.setAdapter(adapter);
        LocalMedia uploading = media(1);
        // The first media gets sync state 5, and the assertion on its indicator below depends on
        // that.
        uploading.syncState = 5;
        view.setSectionList(Collections.singletonList(new MediaSection(Arrays.asList(uploading, media(2)), () -> "May")));
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        // Idles the main looper after layout, so pending work finishes before the holders are
        // looked up.
        ShadowLooper.idleMainLooper();

        int columns = view.getGridInfo().colCount;
        // title row, the media and placeholders up to a whole row, then the load-more row
        assertEquals(1 + columns + 1, adapter.getItemCount());
        assertTrue(view.findViewHolderForAdapterPosition(3) instanceof MosaicAdapter.PlaceholderViewHolder);
        MosaicAdapter.MosaicMediaViewHolder first = (MosaicAdapter.MosaicMediaViewHolder) view.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, first.indicator.getVisibility());

        List<Media> viewed = new ArrayList<>();
        adapter.viewEvent.subscribe(viewed::add);
        view.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, ((LocalMedia) viewed.get(0)).localId);
    }

    @Test
    public void addingTheRestOfASectionSelectsItsHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MosaicAdapter adapter = new MosaicAdapter(activity, new MosaicView(activity).getGridInfo(), Glide.with(activity), false, ViewMode.ViewOnly);
        SectionHeader may = () -> "May";
        LocalMedia first = media(1);
        LocalMedia second = media(2);
        adapter.setSectionList(Collections.singletonList(new MediaSection(Arrays.asList(first, second), may)));
        // Only the first media is selected beforehand, so the header becomes selected only once
        // the second is added by its key.
        adapter.getSelection().put(first);

        adapter.addSelection(Collections.singleton(second.getKey()));

        assertTrue(adapter.getSelection().isSelected(may));
    }

    private static LocalMedia media(long id) {
        return new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", id, id, "jpg", 10, id, 0, 0, 0);
    }
}
