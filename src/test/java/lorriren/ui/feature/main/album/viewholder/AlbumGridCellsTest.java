/*
 * Builds the two simple album grid cells on a plain parent view and checks what a bind shows and
 * what a tap emits.
 */
package lorriren.ui.feature.main.album.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import lorriren.AlbumListItem;
import lorriren.ui.feature.main.album.model.GridItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class AlbumGridCellsTest {

    private FrameLayout parent() {
        // A set-up activity gives the cells a themed context to inflate their layouts in.
        Activity activity = Robolectric.setupActivity(Activity.class);
        return new FrameLayout(activity);
    }

    @Test
    public void createAlbumCellSendsItsItemOnClickAndCoversWhileExpanded() {
        PublishSubject<AlbumListItem> clicks = PublishSubject.create();
        List<AlbumListItem> sent = new ArrayList<>();
        // A PublishSubject delivers only to subscribers present at emission, so the list
        // subscribes before the click.
        clicks.subscribe(sent::add);
        CreateNewAlbumViewHolder holder = new CreateNewAlbumViewHolder(parent(), clicks);
        AlbumListItem<Integer> item = new AlbumListItem<>(3, 1, 0);
        item.setExpanded(true);

        // The item is expanded, so the cover shows; binding again after collapsing hides it.
        holder.bind(item);
        assertEquals(View.VISIBLE, holder.coverView.getVisibility());
        holder.itemView.performClick();
        assertEquals(1, sent.size());
        // The click emits the bound item itself, not a copy.
        assertSame(item, sent.get(0));

        item.setExpanded(false);
        holder.bind(item);
        assertEquals(View.GONE, holder.coverView.getVisibility());
    }

    @Test
    public void textCellShowsTheGridValueAndKeepsItForNoItem() {
        AlbumTextGridViewHolder holder = new AlbumTextGridViewHolder(parent());

        holder.bind(new GridItem<>("Trips"));
        // Binding null leaves the earlier title in place.
        holder.bind(null);

        assertEquals("Trips", holder.title.getText().toString());
    }
}
