/*
 * ButterKnife binder for ConfirmDialog: the constructor looks up each view by id in the source
 * view and writes it into the dialog's package-private fields, and unbind clears them again.
 * findRequiredViewAsType throws an IllegalStateException naming the field when an id is missing or
 * has the wrong type, so a layout change that drops one of these ids breaks dialog construction.
 * unbind may run only once.
 */
package lorriren.ui.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private ConfirmDialog target;

  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription1 = Utils.findRequiredViewAsType(source, R.id.tv_description1, "field 'tvDescription1'", TextView.class);
    target.tvDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_description2, "field 'tvDescription2'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'btnNegative'", Button.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'btnPositive'", Button.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10311, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10311, new Class[0], Void.TYPE);
      return;
    }
    // The target is read and cleared before the fields, so a second call sees null and throws
    // instead of clearing the fields twice.
    ConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any setter called on the dialog throws a NullPointerException.
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDescription1 = null;
    target.tvDescription2 = null;
    target.btnNegative = null;
    target.btnPositive = null;
  }
}
