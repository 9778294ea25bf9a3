/*
 * Wires FaceRegionAnimView's two avatar fields and its scan line field to views by id when the
 * view calls ButterKnife.bind(this), and clears them again on unbind.
 */
package lorriren.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class FaceRegionAnimView_ViewBinding implements Unbinder {
  private FaceRegionAnimView target;

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Each lookup throws if the id is missing from source or, for the two avatars, if the view found
   * is not a CircleAvatarView.
   */
  public FaceRegionAnimView_ViewBinding(FaceRegionAnimView target, View source) {
    this.target = target;

    target.region1View =
        Utils.findRequiredViewAsType(source, R.id.region1, "field 'region1View'", CircleAvatarView.class);
    target.region2View =
        Utils.findRequiredViewAsType(source, R.id.region2, "field 'region2View'", CircleAvatarView.class);
    target.scanLineView = Utils.findRequiredView(source, R.id.scan_line, "field 'scanLineView'");
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15710, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15710, new Class[0], Void.TYPE);

      return;
    }
    FaceRegionAnimView target = this.target;
    // A second unbind throws, since the first one drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.region1View = null;
    target.region2View = null;
    target.scanLineView = null;
  }
}
