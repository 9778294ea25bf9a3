/*
 * Holds one social activity on a media item: type, user, activity and reply ids, content and time.
 */
package lorriren.model.api.response;

public final class NSocial {
    public long mediaId;
    public int type;
    public long userId;
    public String activityId;
    public long replyUserId;
    public long replyActivityId;
    public String content;
    public String createdAt;
}
