/*
 * Holds one like on a stream media item: media, user, activity and creation time.
 */
package lorriren.model.api.response;

public class NStreamMediaLike {
    public long mediaId;
    public String createdAt;
    public long userId;
    public long activityId;
}
