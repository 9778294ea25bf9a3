/*
 * Describes one stream message: the sender, stream, send time and content. The nested Feed gives
 * the feed it concerns.
 */
package lorriren.model.api.response;

public class NStreamMessage {
    public static final int MESSAGE_TYPE_JOIN_STREAM_APPLY = 0;
    public static final int MESSAGE_TYPE_LIKE_FEED = 1;
    public static final int MESSAGE_TYPE_COMMENT_FEED = 2;
    public static final int MESSAGE_TYPE_POST_FEED_REMINDER = 3;
    public static final int MESSAGE_TYPE_POST_FEED_MEDIA = 4;

    public long message_id;
    public Feed feed;
    public NUser from_user;
    /**
     * Holds one of the MESSAGE_TYPE_ values 0 to 4 declared above.
     */
    public int message_type;
    public long stream_id;
    public long sent_at;
    public String content;

    public static class Feed {
        public long feed_id;
        public long feed_creator;
        public String feed_image_url;
    }
}
