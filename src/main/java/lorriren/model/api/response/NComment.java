/*
 * Comment record from a response. toComment turns it into a Comment, using a pending id that the
 * caller supplies.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.TimeUtils;
import lorriren.model.data.Comment;

public final class NComment {

  public String activityId;
  public String createdAt;
  public String content;
  public long mediaId;
  public long replyActivityId;
  public long userId;
  public long replyUserId;

  public static ChangeQuickRedirect changeQuickRedirect;

  public Comment toComment(long pendingId) {
    if (PatchProxy.isSupport(new Object[]{pendingId}, this, changeQuickRedirect, false, 3656,
        new Class[]{long.class}, Comment.class)) {
      return (Comment) PatchProxy.accessDispatch(new Object[]{pendingId}, this, changeQuickRedirect,
          false, 3656, new Class[]{long.class}, Comment.class);
    }
    // createdAt is parsed with TimeUtils. replyActivityId becomes a string, so the default of 0
    // gives "0" rather than null.
    Comment comment = new Comment(pendingId, mediaId, activityId, userId, content,
        TimeUtils.parseTime(createdAt), "" + replyActivityId, replyUserId);
    return comment;
  }
}
