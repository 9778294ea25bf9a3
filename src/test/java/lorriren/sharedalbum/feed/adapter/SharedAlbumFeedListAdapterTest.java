/*
 * Exercises the shared-album feed list adapter and its `FeedData` rows. Each feed item is bound as
 * a row holding a nested RecyclerView (`feed_view`) whose children are the feed's sections, in the
 * order they were added to its `FeedData`. The `feed` helper builds three sections: a view-type-2
 * row, a view-type-4 row carrying the text, and a view-type-64 row with the comment button.
 * `Recorder` turns every listener callback into a string, so tests can assert exactly which
 * callbacks fired. The last test works on `FeedData` alone, replacing one group of rows while the
 * rows around it keep their positions and view types.
 */
package lorriren.sharedalbum.feed.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NSharedAlbumFeedData;
import lorriren.model.data.Profile;
import lorriren.presentation.media.MediaLoader;
import lorriren.sharedalbum.feed.FeedActionListener;
import lorriren.sharedalbum.feed.FeedContainer;
import lorriren.sharedalbum.feed.FeedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SharedAlbumFeedListAdapterTest {

    @Test
    public void aFeedShowsItsTextAndHandsItsCommentTapToTheListener() {
        // The user is logged in before the adapter is built, since the adapter receives the app
        // model.
        AppModel appModel = (AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        appModel.login(1, "token-5", new Profile(5));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedAlbumFeedListAdapter adapter = new SharedAlbumFeedListAdapter(activity, 7, new MediaLoader(activity), appModel);
        List<String> actions = new ArrayList<>();
        adapter.setActionListener(new Recorder(actions));
        // Comments are enabled before any item is added, so they are in effect when the row binds.
        adapter.setCommentsEnabled(true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        // A `DataItem` of type 0 holds a feed; the second `addItems` argument here is 0.
        adapter.addItems(Arrays.asList(new SharedAlbumFeedListAdapter.DataItem<>(0, feed(41, "Beach day"))), 0);
        // Idling the main looper lets the attached list lay out and bind the new row.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 0 of the outer list is the feed's row. Inside it, child 1 is the text section and
        // child 2 the section with the comment button, following the order in `feed`.
        RecyclerView rows = list.getChildAt(0).findViewById(R.id.feed_view);
        TextView content = rows.getChildAt(1).findViewById(R.id.tv_feed_content);
        assertEquals("Beach day", content.getText().toString());
        // The tap must reach `openComments` with the feed's own id 41, which the recorder stores
        // as "comments 41".
        rows.getChildAt(2).findViewById(R.id.btn_comment).performClick();
        assertEquals(Arrays.asList("comments 41"), actions);
    }

    @Test
    public void aNextPageShowsItsOwnFeeds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedAlbumFeedListAdapter adapter = new SharedAlbumFeedListAdapter(activity, 7, new MediaLoader(activity),
                (AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL));
        adapter.setActionListener(new Recorder(new ArrayList<>()));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.addItems(Arrays.asList(new SharedAlbumFeedListAdapter.DataItem<>(0, feed(1, "a")),
                new SharedAlbumFeedListAdapter.DataItem<>(0, feed(2, "b"))), 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The third feed is added with no looper idle. Measuring and laying out the list by hand
        // is what makes it create a row for the new item.
        adapter.addItems(Arrays.asList(new SharedAlbumFeedListAdapter.DataItem<>(0, feed(3, "c"))), 0);
        list.measure(0, 0);
        // The height of 5000 leaves room for all three rows, so each is a child of the list when
        // the texts are collected.
        list.layout(0, 0, 480, 5000);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView rows = list.getChildAt(i).findViewById(R.id.feed_view);
            shown.add(((TextView) rows.getChildAt(1).findViewById(R.id.tv_feed_content)).getText().toString());
        }
        assertEquals(Arrays.asList("a", "b", "c"), shown);
    }

    @Test
    public void removingAFeedDropsTheDividerAfterItAndTheLastFeedCanGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null media loader and app model are enough here because the list is never attached to a
        // view, so no row is bound.
        SharedAlbumFeedListAdapter adapter = new SharedAlbumFeedListAdapter(activity, 7, null, null);
        // The items are feed 1, a type-1 divider with no data, and feed 2; the last argument is 3.
        // The first assertion below shows a type-3 banner at position 0.
        adapter.addItems(Arrays.asList(new SharedAlbumFeedListAdapter.DataItem<>(0, feed(1, "a")),
                new SharedAlbumFeedListAdapter.DataItem<>(1, null),
                new SharedAlbumFeedListAdapter.DataItem<>(0, feed(2, "b"))), 3);
        // the new-message banner goes first
        assertEquals(3, adapter.getItemViewType(0));

        // Removing feed 1 takes out the feed and the divider after it, leaving the banner and feed
        // 2: 4 items become 2.
        adapter.removeFeed(1);
        assertEquals(2, adapter.getItemCount());
        // Removing the last feed leaves only the banner.
        adapter.removeFeed(2);
        assertEquals(1, adapter.getItemCount());
        // The one remaining item is the banner, which carries no data.
        assertNull(adapter.getItems().get(0).data);
    }

    @Test
    public void replacingTheMediaSectionKeepsTheRowsAroundIt() {
        FeedData feed = new FeedData();
        // The first argument is the group key used by `findRange` and `replaceItems`; the second
        // is the view type reported for that row.
        feed.add(2, 2, "time");
        feed.add(512, 8, "m1");
        feed.add(512, 8, "m2");
        feed.add(64, 64, "bar");
        // The group 512 rows sit at indexes 1 and 2, so the range is start 1 inclusive to end 3
        // exclusive. A key with no rows gives null.
        assertEquals(Pair.create(1, 3), feed.findRange(512));
        assertNull(feed.findRange(256));

        // Three items replace the two in group 512. The group grows to indexes 1 to 3, and "bar"
        // moves from index 3 to index 4.
        feed.replaceItems(512, Arrays.asList("n1", "n2", "n3"));
        assertEquals(Arrays.<Object>asList("time", "n1", "n2", "n3", "bar"), feed.items);
        // The new item at index 3 takes the group's view type 8, while "bar" keeps its own type 64
        // at its new index.
        assertEquals(8, feed.getItemViewType(3));
        assertEquals(64, feed.getItemViewType(4));
    }

    /**
     * Builds a published feed whose sections are a view-type-2 row, a view-type-4 row holding the
     * text, and a view-type-64 row.
     */
    private static FeedData feed(long id, String text) {
        FeedData feed = new FeedData();
        feed.feedId = id;
        feed.content = text;
        feed.published = true;
        feed.add(2, 2, null);
        feed.add(4, 4, text);
        feed.add(64, 64, null);
        return feed;
    }

    /**
     * Listener that appends one string per callback, naming the callback and the feed id, to a
     * list the test owns.
     */
    private static class Recorder implements FeedActionListener {
        private final List<String> actions;

        Recorder(List<String> actions) {
            this.actions = actions;
        }

        @Override public Consumer<Boolean> stateConsumer(long feedId) {
            return state -> actions.add("laud " + feedId + " " + state);
        }

        @Override public void openComments(long feedId) {
            actions.add("comments " + feedId);
        }

        @Override public void like(long feedId) {
            actions.add("like " + feedId);
        }

        @Override public void share(long feedId) {
            actions.add("share " + feedId);
        }

        @Override public void edit(long feedId) {
            actions.add("edit " + feedId);
        }

        @Override public void updateLikes(Pair pair, FeedContainer feedView, NSharedAlbumFeedData extra) {
            actions.add("likes");
        }

        @Override public void addComment(long feedId, NSharedAlbumFeedCommentData comment, int action) {
            actions.add("comment " + feedId);
        }
    }
}
