/*
 * Holds one comment on a shared-album feed, with its creator and replyTo user.
 */
package lorriren.model.api.response;

public class NSharedAlbumFeedCommentData {
    public long feedId;
    public long commentId;
    public String content;
    public long createdAt;
    public NUser replyTo;
    public NUser creator;
}
