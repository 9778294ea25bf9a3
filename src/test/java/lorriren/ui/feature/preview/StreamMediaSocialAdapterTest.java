/*
 * Gives StreamMediaSocialAdapter one user and two comments, then subscribes to its replyRequests
 * stream. It binds position 0 and taps it, expecting the comment text prefixed with the author's
 * name and exactly one reply request built from that comment.
 */
package lorriren.ui.feature.preview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.model.data.Comment;
import lorriren.model.data.Comment2;
import lorriren.model.data.User;
import tc.lorriren.R;

/** A media's comment list: newest first, and a tap on someone's comment asks for a reply to it. */
@RunWith(RobolectricTestRunner.class)
public class StreamMediaSocialAdapterTest {

    @Test
    public void tappingTheNewestCommentAsksForAReplyToItsAuthor() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StreamMediaSocialAdapter adapter = new StreamMediaSocialAdapter(activity);
        User ann = new User(7);
        ann.name = "Ann";
        adapter.setUsers(Arrays.asList(ann));
        // The second comment has the larger last argument (2000 against 1000) and is the one bound
        // at position 0. Its author id 7 matches the only user given, so the name can be resolved.
        adapter.setComments(Arrays.asList(new Comment(3, 5, "a1", 8, "old", 1000), new Comment(3, 5, "a2", 7, "nice", 2000)));
        List<Comment2> replies = new ArrayList<>();
        adapter.replyRequests.subscribe(replies::add);

        // onCreateViewHolder is called with view type 2 and no RecyclerView, so only the holder's
        // own views exist.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 2);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();

        assertEquals("Ann: nice", ((TextView) holder.itemView.findViewById(R.id.comment_info)).getText().toString());
        assertEquals(1, replies.size());
        // The reply request takes the comment's third constructor argument as the activity id, its
        // fourth as the reply user and its second as the media id.
        assertEquals("a2", replies.get(0).getReplyActivityId());
        assertEquals(7, replies.get(0).getReplyUserId());
        assertEquals(5, replies.get(0).getMediaId());
    }
}
