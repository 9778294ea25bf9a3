/*
 * Checks the text FeedFormatter builds from an activity array. Two likes are counted, a reply
 * names the user replied to, a rename gives the new album name, and a null array gives empty text.
 */
package lorriren.ui.converter;

import static org.junit.Assert.assertEquals;

import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NMediaComment;
import lorriren.model.api.response.NStreamRename;
import lorriren.model.api.response.NUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedFormatterTest {

    /**
     * Builds an activity with only its type set. The test pairs type 1 with likes, type 2 with
     * replies and type 3 with renames.
     */
    private static NActivity activity(int type) {
        NActivity activity = new NActivity();
        activity.type = type;
        return activity;
    }

    @Test
    public void likesAreCountedAndOtherKindsDescribeTheFirstActivity() {
        FeedFormatter formatter = new FeedFormatter(RuntimeEnvironment.getApplication());
        assertEquals("2 new likes", formatter.format(new NActivity[]{activity(1), activity(1)}).toString());

        NActivity reply = activity(2);
        reply.mediaComment = new NMediaComment();
        reply.mediaComment.replyUser = new NUser();
        reply.mediaComment.replyUser.name = "Ann";
        // Only mediaComment.replyUser.name is filled in, and that is enough for the reply text.
        assertEquals("Replied to Ann", formatter.format(new NActivity[]{reply}).toString());

        NActivity rename = activity(3);
        rename.streamRename = new NStreamRename();
        rename.streamRename.newName = "Trip";
        assertEquals("Renamed the album to Trip", formatter.format(new NActivity[]{rename}).toString());
        // A null array gives empty text rather than an exception.
        assertEquals("", formatter.format(null).toString());
    }
}
