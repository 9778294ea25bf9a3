/*
 * Holds the list of explore entries and sets each entry's red dot by comparing a new list with an
 * older module. toJson writes the module as JSON with Gson. fromJson reads it back and falls back
 * to an empty module, and that module can then be passed as oldData.
 */
package lorriren.model.api.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NExploreModule {

  public static ChangeQuickRedirect changeQuickRedirect;

  public NExplore[] explores;

  public NExploreModule() {
  }

  /**
   * Dots are matched by position: an entry keeps the old dot state only when the old entry at the
   * same index has an equal url, otherwise it gets a dot. If oldData is null, or its list is null
   * or empty, every entry gets a dot. For example, old [a,b] and new [b,a] gives both entries a
   * dot. The given NExplore objects are changed in place, and a null explores leaves this.explores
   * null.
   */
  public NExploreModule(NExploreModule oldData, NExplore[] explores) {
    if (explores != null) {
      NExplore[] oldExplores = null;
      if (oldData != null) {
        oldExplores = oldData.explores;
        for (int i = 0, length = explores.length; i < length; i++) {
          NExplore e1 = explores[i];
          if (oldExplores == null || oldExplores.length <= 0) {
            e1.showRedDot = true;
          } else {
            // An entry past the end of the old list is new. For example, old [a,b] and new
            // [a,c,d] gives c and d a dot.
            NExplore e2 = (i < oldExplores.length) ? oldExplores[i] : null;
            // TextUtils.equals treats two null urls as equal, so such an entry keeps the old dot
            // state.
            if (e2 == null || !TextUtils.equals(e1.url, e2.url)) {
              e1.showRedDot = true;
            } else {
              e1.showRedDot = e2.showRedDot;
            }
          }
        }
      } else {
        for (NExplore e : explores) {
          e.showRedDot = true;
        }
      }
      this.explores = explores;
    }
  }

  @Override public boolean equals(Object o) {
    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 3658,
        new Class[]{Object.class}, boolean.class)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false,
          3658, new Class[]{Object.class}, boolean.class);
    }
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    NExploreModule that = (NExploreModule) o;
    if (explores != null) {
      return explores.equals(that.explores);
    } else if (that.explores == null) {
      return true;
    }
    return false;
  }

  @Override public int hashCode() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3659,
        new Class[0], int.class)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3659,
          new Class[0], int.class);
    }
    return explores != null ? explores.hashCode() : 0;
  }

  public String toJson() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3660,
        new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          3660, new Class[0], String.class);
    }
    // Any failure during serialization is printed and the method returns null.
    String json = null;
    try {
      json = new Gson().toJson(this);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return json;
  }

  public static NExploreModule fromJson(String json) {
    if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 3661,
        new Class[]{String.class}, NExploreModule.class)) {
      return (NExploreModule) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect,
          true, 3661, new Class[]{String.class}, NExploreModule.class);
    }
    // A null or empty string, a parse error or a null parse result each give an empty module with
    // null explores, so this body returns a module and not null.
    if (TextUtils.isEmpty(json)) {
      return new NExploreModule();
    }
    try {
      NExploreModule data = new Gson().fromJson(json, NExploreModule.class);
      if (data != null) {
        return data;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new NExploreModule();
  }
}
