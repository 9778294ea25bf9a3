/*
 * Binds the nine view fields of a PeopleMosaicVHDelegate.SearchHeaderViewHolder to views found by
 * id under the holder's item view, and clears them on unbind. Every lookup is required, so an
 * incomplete layout fails while the binding is being built. unbind drops the target before it
 * nulls the fields, so a repeated call throws instead of clearing twice.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.FlowLayout;

public class PeopleMosaicVHDelegate$SearchHeaderViewHolder_ViewBinding implements Unbinder {

  /**
   * Passed to PatchProxy in unbind, where a supported redirect replaces the method body.
   */
  public static ChangeQuickRedirect changeRedirect;
  private PeopleMosaicVHDelegate.SearchHeaderViewHolder target;

  public PeopleMosaicVHDelegate$SearchHeaderViewHolder_ViewBinding(
          PeopleMosaicVHDelegate.SearchHeaderViewHolder target, View source) {
    this.target = target;

    // peopleHeader, confirmLayout and newFlag are bound as plain View, so only their presence is
    // checked.
    target.peopleHeader = Utils.findRequiredView(source, R.id.people_header, "field 'peopleHeader'");
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'",
            CircleAvatarView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'",
            TextView.class);
    target.confirmLayout = Utils.findRequiredView(source, R.id.confirm_layout, "field 'confirmLayout'");
    target.extraView = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extraView'",
            TextView.class);
    target.newFlag = Utils.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
    // relatedLayout must be a FlowLayout, because the holder's constructor sets its spacing
    // straight after binding.
    target.relatedLayout = Utils.findRequiredViewAsType(source, R.id.related_layout, "field 'relatedLayout'",
            FlowLayout.class);
    target.relationTipView = Utils.findRequiredViewAsType(source, R.id.relation_tip, "field 'relationTipView'",
            TextView.class);
    target.relationView = Utils.findRequiredViewAsType(source, R.id.relation, "field 'relationView'",
            TextView.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy reports support, accessDispatch handles the call and this method returns
    // without clearing anything.
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11791, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11791, new Class[0], Void.TYPE);
      return;
    }
    PeopleMosaicVHDelegate.SearchHeaderViewHolder target = this.target;
    // A null target means unbind already ran once on this binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.peopleHeader = null;
    target.avatarView = null;
    target.nameView = null;
    target.confirmLayout = null;
    target.extraView = null;
    target.newFlag = null;
    target.relatedLayout = null;
    target.relationTipView = null;
    target.relationView = null;
  }
}
