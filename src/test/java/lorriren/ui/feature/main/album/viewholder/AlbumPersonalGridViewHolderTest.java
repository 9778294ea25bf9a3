/*
 * Inflates the personal album grid cell under a RecyclerView parent and binds MediaGroupItems
 * built by cell, then checks the title, the count line, the cover scaling, the side margins and
 * the album a tap emits. The count line comes from a TagItem's total and video counts, and the
 * margins from the item's index and its first and last flags. One test uses the constructor that
 * also takes a layout and a second subject.
 */
package lorriren.ui.feature.main.album.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorriren.MediaGroupItem;
import lorriren.R;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Album;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class AlbumPersonalGridViewHolderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Passed to holders built with the short constructor; each test gets a new instance, so
     * subscriptions do not cross tests.
     */
    private final PublishSubject<Album> clicks = PublishSubject.create();

    private RecyclerView list() {
        RecyclerView list = new RecyclerView(app);
        // A layout manager lets the holder's view take RecyclerView.LayoutParams, which the margin
        // checks cast to.
        list.setLayoutManager(new LinearLayoutManager(app));
        return list;
    }

    private static MediaGroupItem cell(int count, int videos, int index, boolean first, boolean last) {
        Album album = new Album();
        album.name = "Ann";
        // count is the total, and videos the part of it that are videos.
        MediaGroupItem item = new MediaGroupItem(20000, 1, new TagItem(album, null, count, videos), first, last);
        item.setIndex(index);
        return item;
    }

    @Test
    public void aGridCellShowsTheAlbumItsCountsAndSendsTheAlbumOnATap() {
        AlbumPersonalGridViewHolder holder = new AlbumPersonalGridViewHolder(list(), new MediaLoader(app), clicks);
        MediaGroupItem item = cell(10, 3, 1, false, false);
        List<Album> tapped = new ArrayList<>();
        clicks.subscribe(tapped::add);

        holder.bind(item);
        holder.itemView.performClick();

        assertEquals("Ann", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        // 10 items of which 3 are videos give 7 photos and 3 videos.
        assertEquals("7 photos, 3 videos", ((TextView) holder.itemView.findViewById(R.id.sub_title)).getText().toString());
        assertEquals(ImageView.ScaleType.CENTER, ((ImageView) holder.itemView.findViewById(R.id.cover)).getScaleType());
        // At index 1, not first and not last, the cell gets a 7.5 dp left margin, converted to
        // pixels for the device.
        assertEquals(DensityUtils.dpToPx(app, 7.5f), ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin);
        // The tap emits the very album held by the bound item.
        assertSame(item.getData().album, tapped.get(0));
    }

    @Test
    public void theCountNamesOnlyTheKindThatIsThere() {
        AlbumPersonalGridViewHolder holder = new AlbumPersonalGridViewHolder(list(), new MediaLoader(app), clicks);
        holder.bind(cell(4, 4, 0, false, false));
        // 4 items that are all videos give 0 photos, and that part is left out; with 0 of each the
        // line falls back to 0 photos.
        assertEquals("4 videos", ((TextView) holder.itemView.findViewById(R.id.sub_title)).getText().toString());
        holder.bind(cell(0, 0, 0, false, false));
        assertEquals("0 photos", ((TextView) holder.itemView.findViewById(R.id.sub_title)).getText().toString());
    }

    @Test
    public void aFavoriteRowGivesItsFirstAndLastCellsTheOuterGaps() {
        AlbumPersonalGridViewHolder holder = new AlbumPersonalGridViewHolder(list(), new MediaLoader(app), clicks,
                R.layout.item_grid_personal_entry, PublishSubject.<Album>create());
        holder.bind(cell(1, 0, 0, true, true));
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Dimensions are truncated to int to match the integer margins.
        int outer = (int) app.getResources().getDimension(R.dimen.album_first_album_right_gap);
        // A cell that is both first and last gets the favorite row's first left gap and the outer
        // right gap.
        assertEquals((int) app.getResources().getDimension(R.dimen.album_favorite_first_album_left_gap), params.leftMargin);
        assertEquals(outer, params.rightMargin);

        holder.bind(cell(1, 0, 1, false, false));
        params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Rebound as a middle cell at index 1, the same holder gets the small left gap and a right
        // margin back at 0, so margins are set on each bind, not kept from the last.
        assertEquals((int) app.getResources().getDimension(R.dimen.album_favorite_view_small_left_gap), params.leftMargin);
        assertEquals(0, params.rightMargin);
    }
}
