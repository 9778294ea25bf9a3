package lorriren.model.data;

/**
 * A comment on a stream media, possibly a reply to another user's comment.
 */
public class Comment {
    public long pendingId;
    public long mediaId;
    public String activityId;
    public long userId;
    public String content;
    public long createdAt;
    public String replyActivityId;
    public long replyUserId;

    public Comment(long pendingId, long mediaId, String activityId, long userId, String content, long createdAt,
                   String replyActivityId, long replyUserId) {
        this.pendingId = pendingId;
        this.mediaId = mediaId;
        this.activityId = activityId;
        this.userId = userId;
        this.content = content;
        this.createdAt = createdAt;
        this.replyActivityId = replyActivityId;
        this.replyUserId = replyUserId;
    }
}
