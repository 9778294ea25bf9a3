/*
 * App update notice from a response, which toAppUpdateInfo converts into an AppUpdateInfo.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.AppUpdateInfo;

public class NAppUpdateInfo {

  public String desc1;
  public String title;
  public int force;
  public String appLink;

  public static ChangeQuickRedirect changeQuickRedirect;

  public AppUpdateInfo toAppUpdateInfo() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3654,
        new Class[0], AppUpdateInfo.class)) {
      return (AppUpdateInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          false, 3654, new Class[0], AppUpdateInfo.class);
    }
    // The arguments are positional: title comes before desc1, then appLink and force, which
    // differs from the field order above.
    return new AppUpdateInfo(title, desc1, appLink, force);
  }
}
