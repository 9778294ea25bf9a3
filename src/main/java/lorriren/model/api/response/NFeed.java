/*
 * Feed item from a response. toFeed converts it into a Feed, converting its user and its stream
 * media as well.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.TimeUtils;
import lorriren.model.data.Feed;

import java.util.ArrayList;

public class NFeed {

  public long streamId;
  public String title;
  public int type;
  public int mediaCount;
  public long pendingId;
  public String createdAt;
  public NUser fromUser;
  public NStreamMedia[] mediaList;

  public static ChangeQuickRedirect changeQuickRedirect;

  public Feed toFeed() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3664,
        new Class[0], Feed.class)) {
      return (Feed) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3664,
          new Class[0], Feed.class);
    }
    Feed feed = new Feed();
    feed.pendingId = pendingId;
    feed.createdAt = TimeUtils.parseTime(createdAt);
    feed.type = type;
    // A null fromUser leaves feed.user unassigned.
    if (fromUser != null) {
      feed.user = fromUser.toUser();
    }
    feed.title = title;
    feed.streamId = streamId;
    feed.mediaCount = mediaCount;

    // A null mediaList leaves feed.mediaList unassigned rather than empty. Each entry is converted
    // with this feed's streamId, so all the media share it.
    if (mediaList != null) {
      feed.mediaList = new ArrayList<>();
      for (NStreamMedia media : mediaList) {
        feed.mediaList.add(media.toStreamMedia(streamId));
      }
    }
    return feed;
  }
}
