/*
 * Binds the four views of BabyStreamInviteTipDialog from a source view and clears them again on
 * unbind. The constructor fails through Utils if any id is missing. unbind nulls every field and
 * may be called only once.
 */
package lorriren.ui.feature.stream.baby;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class BabyStreamInviteTipDialog_ViewBinding<T extends BabyStreamInviteTipDialog> implements Unbinder {
  protected T target;

  public BabyStreamInviteTipDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.inviteView = Utils.findRequiredView(source, R.id.invite, "field 'inviteView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backView = null;
    target.titleView = null;
    target.descriptionView = null;
    target.inviteView = null;

    this.target = null;
  }
}
