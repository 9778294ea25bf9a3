/*
 * Exercises the message row holders for a media post and a media comment directly, without an
 * adapter. setUp gives each test a fresh activity and FrameLayout parent. bindPost builds a post
 * by Ann with a given number of shown media and a total count, wires two Callbacks into the shared
 * click lists, binds a PageToken and idles the looper. The tests then check the grid or
 * single-image layout, the more-count text, click payloads, and that a reply's name and content
 * appear literally.
 */
package lorriren.stream.messages.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import lorriren.Callback;
import lorriren.CommentItem;
import lorriren.ImageLoader;
import lorriren.PageToken;
import lorriren.model.api.response.NMediaComment;
import lorriren.model.api.response.NMediaPost;
import lorriren.model.api.response.NUser;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.presentation.media.MediaPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class MessageRowsTest {
    private Activity activity;
    private FrameLayout parent;
    /**
     * Each media click is stored as a pair of the list offered and the clicked media. JUnit
     * creates a new instance per test method, so these lists start empty in every test.
     */
    private final List<Pair<List<Media>, Media>> mediaClicks = new ArrayList<>();
    private final List<Long> moreClicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    private static StreamMedia media(long id) {
        // Each call builds a new object in stream 7 that differs only by id, so assertEquals
        // against media(3) below compares a fresh instance with the stored one.
        return new StreamMedia(7, id, 0, "md5", "jpg", 0, 0, 0, null, 0, 0, 0, null, 0, null, null, 1, 1);
    }

    private static NUser user(String name) {
        NUser user = new NUser();
        user.id = 1;
        user.name = name;
        return user;
    }

    /**
     * shown is how many media the token carries and mediaCount is the post's total. The token uses
     * type 0 and post id 55.
     */
    private MessageMediaPostViewHolder bindPost(int shown, int mediaCount) {
        NMediaPost post = new NMediaPost();
        post.user = user("Ann");
        post.mediaCount = mediaCount;
        List<Media> medias = new ArrayList<>();
        for (int i = 0; i < shown; i++) {
            medias.add(media(i + 1));
        }
        Callback<Pair<List<Media>, Media>> clicks = Callback.create();
        clicks.asObservable().subscribe(mediaClicks::add);
        Callback<Long> more = Callback.create();
        more.asObservable().subscribe(moreClicks::add);
        MessageMediaPostViewHolder holder = new MessageMediaPostViewHolder(parent, new MediaPresenter(activity),
                new ImageLoader(activity), clicks, more, false);
        parent.addView(holder.itemView);
        // Binding reads the token's post, media list and id. The idle lets posted layout and image
        // work run before the assertions.
        holder.bind(new PageToken(0, 55L, post, medias, 9));
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    @Test
    public void aLargePostFillsTheGridAndItsLastTileLeadsToTheRest() {
        // Nine shown out of twenty fill all nine grid cells.
        MessageMediaPostViewHolder holder = bindPost(9, 20);

        assertEquals("Ann", holder.name.getText().toString());
        assertEquals(View.VISIBLE, holder.container.getVisibility());
        assertEquals(View.GONE, holder.singleImage.getVisibility());
        assertEquals(9, holder.container.getChildCount());
        View more = holder.container.getChildAt(8);
        // 20 media, 9 tiles: the hidden 11 and the one under the tile
        assertEquals("12", ((TextView) more.findViewById(R.id.more_count)).getText().toString());

        // A repeated click on the more tile adds nothing, so only one id, 55, is reported.
        more.performClick();
        more.performClick();
        assertEquals(1, moreClicks.size());
        assertEquals(55L, (long) moreClicks.get(0));

        // without the post's whole list, a tile opens the visible ones
        holder.container.getChildAt(2).performClick();
        // Tile 2 holds media id 3, and the list is the 9 visible media because the token has no
        // wider list.
        assertEquals(1, mediaClicks.size());
        assertEquals(9, mediaClicks.get(0).first.size());
        assertEquals(media(3), mediaClicks.get(0).second);
    }

    @Test
    public void aPostOfOneMediaShowsItAloneAndTheRowOpensIt() {
        // With one media shown and one in total, the grid is hidden and a single image takes its
        // place.
        MessageMediaPostViewHolder holder = bindPost(1, 1);

        assertEquals(View.GONE, holder.container.getVisibility());
        assertEquals(View.VISIBLE, holder.singleImage.getVisibility());
        // Clicking the whole row reports the one media. It is the same instance as the first
        // element of the list that is sent.
        holder.itemView.performClick();
        assertEquals(1, mediaClicks.size());
        assertSame(mediaClicks.get(0).second, mediaClicks.get(0).first.get(0));
    }

    @Test
    public void aReplyNamesWhomItAnswersWithTheirTextEscaped() {
        // Angle brackets in the reply user's name and tag-like content check that the text is not
        // parsed as markup; the shown string keeps them literally.
        NMediaComment comment = new NMediaComment();
        comment.user = user("Bob");
        comment.replyUser = user("<Ann>");
        comment.content = "nice <b>shot</b>";
        MessageMediaCommentViewHolder holder = new MessageMediaCommentViewHolder(parent, new MediaPresenter(activity),
                new ImageLoader(activity), Callback.create(), Callback.create(), false);
        // A CommentItem pairs the comment with the media it belongs to, here id 4.
        holder.bind(new CommentItem(comment, media(4)));

        assertEquals("Bob", holder.name.getText().toString());
        assertEquals("Reply to <Ann>: nice <b>shot</b>", holder.comment.getText().toString());
    }
}
