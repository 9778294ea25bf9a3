/*
 * One activity item whose type code tells getUser and getNComment which payload field to read, for
 * example mediaComment when type is TYPE_MEDIA_COMMENT. getUser returns the user from that
 * payload, and getNComment builds an NComment from a comment activity.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NActivity {

  public long activityId;
  public String createdAt;
  public int type;

  public static final int TYPE_MEDIA_POST = 0;
  public static final int TYPE_MEDIA_LIKE = 1;
  public static final int TYPE_MEDIA_COMMENT = 2;
  public static final int TYPE_STREAM_RENAME = 3;
  public static final int TYPE_MEMBER_INVITE = 4;
  public static final int TYPE_MEMBER_CODE_JOIN = 5;
  public static final int TYPE_ADD_TO_OR_CREATE_STREAM = 6;

  public NMediaComment mediaComment;

  public NMediaLike mediaLike;

  public NMediaPost mediaPost;

  public NStreamRename streamRename;

  public NMemberInvite memberInvite;

  public NMemberJoin memberJoin;

  public NAdd2OrCreateStream addToOrCreateStream;

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Returns null for a null payload, for TYPE_ADD_TO_OR_CREATE_STREAM and for any unknown type.
   * For example, type 2 with a non-null mediaComment returns mediaComment.user.
   */
  public NUser getUser() {
    switch (type) {
      case TYPE_MEDIA_COMMENT:
        return mediaComment == null ? null : mediaComment.user;
      case TYPE_MEDIA_LIKE:
        return mediaLike == null ? null : mediaLike.user;
      case TYPE_MEDIA_POST:
        return mediaPost == null ? null : mediaPost.user;
      case TYPE_STREAM_RENAME:
        return streamRename == null ? null : streamRename.user;
      case TYPE_MEMBER_INVITE:
        return memberInvite == null ? null : memberInvite.user;
      case TYPE_MEMBER_CODE_JOIN:
        return memberJoin == null ? null : memberJoin.user;
      default:
        return null;
    }
  }

  /**
   * Only TYPE_MEDIA_COMMENT yields a comment; every other type returns null.
   */
  public NComment getNComment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3653,
        new Class[0], NComment.class)) {
      return (NComment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          3653, new Class[0], NComment.class);
    }
    switch (type) {
      case TYPE_MEDIA_COMMENT:
        NComment comment = new NComment();
        // The numeric id becomes a string, so an activityId of 42 gives "42".
        comment.activityId = "" + activityId;
        comment.createdAt = createdAt;
        comment.content = mediaComment.content;
        comment.mediaId = mediaComment.media.id;
        // A missing reply user or author is stored as id 0.
        comment.replyUserId = mediaComment.replyUser != null ? mediaComment.replyUser.id : 0;
        comment.userId = mediaComment.user != null ? mediaComment.user.id : 0;
        return comment;
      default:
        return null;
    }
  }
}
