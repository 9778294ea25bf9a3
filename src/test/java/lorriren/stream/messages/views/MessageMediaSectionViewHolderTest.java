/*
 * Checks how a further page of a post's media becomes a section row in StreamAdapter and how its
 * tiles report clicks. A PageToken is seeded with a post of 30 media and a first page of 9.
 * StreamItems.fromMediaPage then appends a second page of 9 and yields one SECTION_MINE row. The
 * adapter's mediaClicks and moreClicks are subscribed before binding. The holder is then created,
 * attached, bound and the looper idled, after which tile count, more-count text and click payloads
 * are asserted.
 */
package lorriren.stream.messages.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorriren.ImageLoader;
import lorriren.PageToken;
import lorriren.StreamItem;
import lorriren.StreamItems;
import lorriren.model.api.response.NMediaPost;
import lorriren.model.api.response.NStreamMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.messages.ItemTypes;
import lorriren.stream.messages.StreamAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class MessageMediaSectionViewHolderTest {

    /**
     * Builds count media with consecutive ids from firstId, all in stream 7 with one fixed ISO
     * timestamp; page(10, 9) gives ids 10 to 18.
     */
    private static NStreamMedia[] page(long firstId, int count) {
        NStreamMedia[] page = new NStreamMedia[count];
        for (int i = 0; i < count; i++) {
            page[i] = new NStreamMedia();
            page[i].id = firstId + i;
            page[i].streamId = 7;
            page[i].postedAt = "2020-09-13T12:00:00Z";
        }
        return page;
    }

    @Test
    public void aFurtherPageOfAPostShowsItsMediaInARowWhoseLastTileLeadsToTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        NMediaPost post = new NMediaPost();
        post.mediaCount = 30;
        List<Media> first = new ArrayList<>();
        for (NStreamMedia media : page(1, 9)) {
            first.add(media.toStreamMedia());
        }
        // The token carries the row type, post id 55, the post, the 9 media already loaded, and a
        // trailing 9 matching that first page's size. Id 55 is what the more tile later reports.
        PageToken token = new PageToken(ItemTypes.POST_MINE, 55L, post, first, 9);

        // Converting the second page adds its 9 media to the token, so it holds 18, and produces a
        // single section row.
        List<StreamItem> rows = StreamItems.fromMediaPage(token, page(10, 9), true);
        assertEquals(1, rows.size());
        assertEquals(ItemTypes.SECTION_MINE, rows.get(0).getType());
        assertEquals(18, token.getAllMedias().size());

        StreamAdapter adapter = new StreamAdapter(new MediaPresenter(activity), new ImageLoader(activity), null);
        List<Pair<List<Media>, Media>> mediaClicks = new ArrayList<>();
        List<Long> moreClicks = new ArrayList<>();
        adapter.mediaClicks.asObservable().subscribe(mediaClicks::add);
        adapter.moreClicks.asObservable().subscribe(moreClicks::add);
        adapter.setItems(rows);
        // The holder is created for the row's own view type, so the cast holds only when
        // SECTION_MINE maps to MessageMediaSectionViewHolder.
        RecyclerView.ViewHolder created = adapter.onCreateViewHolder(parent, rows.get(0).getType());
        MessageMediaSectionViewHolder holder = (MessageMediaSectionViewHolder) created;
        // The holder's view is attached to a real parent so bound views can lay out when the
        // looper idles.
        parent.addView(holder.itemView);
        adapter.onBindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(9, holder.container.getChildCount());
        View more = holder.container.getChildAt(8);
        // the post's 30 media less the row's start (9) and the tiles before this one (8)
        assertEquals("13", ((TextView) more.findViewById(R.id.more_count)).getText().toString());
        // Two clicks on the more tile yield one emission, carrying the post id 55.
        more.performClick();
        more.performClick();
        assertEquals(1, moreClicks.size());
        assertEquals(55L, (long) moreClicks.get(0));

        // a tile opens the post's whole list at its own media
        holder.container.getChildAt(0).performClick();
        // The first tile holds media id 10, the first of the second page, and the list sent with
        // it is the token's full 18.
        assertEquals(1, mediaClicks.size());
        assertEquals(18, mediaClicks.get(0).first.size());
        assertEquals(10L, ((StreamMedia) mediaClicks.get(0).second).mediaId);
    }
}
