/*
 * Binds a RegionLabelViewHolder's avatar and checkbox image views by id and clears them on unbind.
 * Both lookups are required and must find an ImageView. unbind can succeed only once, because it
 * nulls the target before it clears the fields.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PeopleRegionLabelAdapter$RegionLabelViewHolder_ViewBinding implements Unbinder {

  /**
   * Checked by PatchProxy when unbind starts.
   */
  public static ChangeQuickRedirect changeRedirect;
  private PeopleRegionLabelAdapter.RegionLabelViewHolder target;

  public PeopleRegionLabelAdapter$RegionLabelViewHolder_ViewBinding(
          PeopleRegionLabelAdapter.RegionLabelViewHolder target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'",
            ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'",
            ImageView.class);
  }

  @Override
  public void unbind() {
    // A supported redirect handles the call through accessDispatch and the fields are left as they
    // are.
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11797, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11797, new Class[0], Void.TYPE);
      return;
    }
    PeopleRegionLabelAdapter.RegionLabelViewHolder target = this.target;
    // Throws if this binding was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.avatarView = null;
    target.checkbox = null;
  }
}
