/*
 * Holds one comment on a stream media. The reply fields are filled only when the comment answers
 * another comment.
 */
package lorriren.model.data;

/**
 * A comment on a stream media, possibly a reply to another user's comment.
 */
public class Comment {
    public long streamId;
    public long mediaId;
    /**
     * activityId is a String here, while ActivityStreamMedia keeps its activity id as a long.
     */
    public String activityId;
    public long userId;
    public String content;
    public long publishTime;
    /**
     * A null value here together with replyUserId 0 marks a comment that replies to no one, which
     * is what the short constructor sets.
     */
    public String replyActivityId;
    public long replyUserId;
    /**
     * No constructor sets this field; it stays null until setReplyUserName is called.
     */
    public String replyUserName;

    public Comment() {
    }

    /** A comment that replies to no one. */
    public Comment(long streamId, long mediaId, String activityId, long userId, String content, long publishTime) {
        this(streamId, mediaId, activityId, userId, content, publishTime, null, 0);
    }

    /**
     * Fills every field except replyUserName.
     */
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

    public long getStreamId() {
        return streamId;
    }

    public void setStreamId(long streamId) {
        this.streamId = streamId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyActivityId() {
        return replyActivityId;
    }

    public void setReplyActivityId(String replyActivityId) {
        this.replyActivityId = replyActivityId;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
}
