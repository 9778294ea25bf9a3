/*
 * Achievement entry from a response. toAchievement copies its id, status, reward, title and
 * helpUrl into a new Achievement.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Achievement;

public final class NAchievement {

  public long id;

  public int status;

  public long reward;
  public String title;

  public String helpUrl;

  public static ChangeQuickRedirect changeQuickRedirect;

  public Achievement toAchievement() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3652,
        new Class[0], Achievement.class)) {
      return (Achievement) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          3652, new Class[0], Achievement.class);
    }
    // Each call builds a new Achievement, so changing the result leaves this object as it is.
    Achievement achievement = new Achievement();
    achievement.id = id;
    achievement.status = status;
    achievement.reward = reward;
    achievement.title = title;
    achievement.helpUrl = helpUrl;
    return achievement;
  }
}
