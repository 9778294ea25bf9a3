/*
 * Binds a caption row and a comment row of one post into FeedAdapter inside a plain Robolectric
 * activity. It checks the text each row shows and that a click on a row reaches the adapter's item
 * callback. The rows are pushed with submitItems together with a DiffUtil result computed against
 * an empty old list. The RecyclerView is measured and laid out by hand at 600x1200, so both view
 * holders exist before they are read.
 */
package app.space.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.space.SpaceContext;
import kotlin.Unit;
import module.provider.SpaceActivity;
import tc.lorriren.R;

/** A shared space's feed: a post's caption and comments show as rows, and a tapped row is handed on. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

    @Test
    public void aPostShowsItsCaptionAndCommentAndATappedCommentIsHandedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Post 7 with author id 1; the FeedComment below has author id 2.
        SpaceActivity post = new SpaceActivity(7L, 1L, 1_600_000_000_000L, 0);
        post.updateCaption("Summer at the lake");
        FeedComment comment = new FeedComment(3L, 2L, "Ann", "Lovely");
        // The first row comes from FeedItem.of with the post alone and shows the caption. The
        // second is built directly from the post, the comment and the ints 256 and 6.
        List<FeedItem<?>> rows = Arrays.asList(FeedItem.Companion.of(post), new FeedItem<>(post, comment, 256, 6));
        List<FeedItem<?>> tapped = new ArrayList<>();
        // The listener records every item it receives and returns Unit, as the Kotlin function
        // type requires.
        FeedAdapter adapter = new FeedAdapter(SpaceContext.mySpace(), 1,
                (view, item, holder) -> { tapped.add(item); return Unit.INSTANCE; }, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(600, 1200));
        // With an empty old list, the diff marks both rows as insertions.
        adapter.submitItems(rows, DiffUtil.calculateDiff(new FeedDiffCallback(rows, Collections.emptyList())));
        // Exact measure specs and a layout pass create holders for both positions, so
        // findViewHolderForAdapterPosition returns non-null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);

        View captionRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Summer at the lake", ((TextView) captionRow.findViewById(R.id.tv_feed_content)).getText().toString());
        View commentRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lovely", ((TextView) commentRow.findViewById(R.id.tv_comment_content)).getText().toString());
        // the post's author did not write the comment: no author mark
        assertEquals(View.INVISIBLE, commentRow.findViewById(R.id.icon).getVisibility());

        // A click on the comment row's root view must hand exactly the second item to the
        // listener, once.
        commentRow.performClick();
        assertEquals(Collections.singletonList(rows.get(1)), tapped);
    }
}
