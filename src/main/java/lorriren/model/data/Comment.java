package lorriren.model.data;

/**
 * A comment on a stream media, possibly a reply to another user's comment.
 */
public class Comment {
    public long streamId;
    public long mediaId;
    public String activityId;
    public long userId;
    public String content;
    public long publishTime;
    public String replyActivityId;
    public long replyUserId;

    public Comment() {
    }

    /** A comment that replies to no one. */
    public Comment(long streamId, long mediaId, String activityId, long userId, String content, long publishTime) {
        this(streamId, mediaId, activityId, userId, content, publishTime, null, 0);
    }

    public Comment(long streamId, long mediaId, String activityId, long userId, String content, long publishTime,
                   String replyActivityId, long replyUserId) {
        this.streamId = streamId;
        this.mediaId = mediaId;
        this.activityId = activityId;
        this.userId = userId;
        this.content = content;
        this.publishTime = publishTime;
        this.replyActivityId = replyActivityId;
        this.replyUserId = replyUserId;
    }
}
