package lorriren.sharedalbum.message.ui.streammessage;

import android.text.TextUtils;

import lorriren.DateFormatter;
import lorriren.commonutil.AppContext;
import lorriren.model.api.response.NStreamMessage;

/**
 * One row of an album's stream messages: who sent it, what it says, when, and the feed it is about.
 * type is the message's message_type (1, a like, shows the like icon instead of the text).
 */
public class StreamMessageItem {
    public int type;
    public String title;
    public String content;
    public String time;
    /** The message names the sender's avatar only by a file id, from which no address is made here. */
    public String avatarUrl;
    public String imageUrl;
    public long feedId;

    /** sent_at is in seconds, as the album's other times are. */
    public static StreamMessageItem from(NStreamMessage message) {
        StreamMessageItem item = new StreamMessageItem();
        item.type = message.message_type;
        if (message.from_user != null) {
            item.title = TextUtils.isEmpty(message.from_user.screenName) ? message.from_user.name : message.from_user.screenName;
        }
        item.content = message.content;
        item.time = DateFormatter.formatFeedTime(AppContext.get(), message.sent_at * 1000L);
        if (message.feed != null) {
            item.imageUrl = message.feed.feed_image_url;
            item.feedId = message.feed.feed_id;
        }
        return item;
    }
}
