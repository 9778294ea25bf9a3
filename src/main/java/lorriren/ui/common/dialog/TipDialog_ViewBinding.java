/*
 * Binds TipDialog's seven view fields, from the image through four description lines to the
 * positive button, by looking up each id in the source view and requiring the declared type. A
 * missing or mistyped view makes the constructor throw IllegalStateException with the field name
 * in the message. unbind clears the fields and can run only once.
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

public class TipDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private TipDialog target;

  public TipDialog_ViewBinding(TipDialog target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription1 = Utils.findRequiredViewAsType(source, R.id.tv_description1, "field 'tvDescription1'", TextView.class);
    target.tvDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_description2, "field 'tvDescription2'", TextView.class);
    target.tvDescription3 = Utils.findRequiredViewAsType(source, R.id.tv_description3, "field 'tvDescription3'", TextView.class);
    target.tvDescription4 = Utils.findRequiredViewAsType(source, R.id.tv_description4, "field 'tvDescription4'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'btnPositive'", Button.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10354, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10354, new Class[0], Void.TYPE);
      return;
    }
    // Copying target to a local and nulling the field first means a repeated unbind hits the null
    // check and throws instead of silently succeeding.
    TipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any later setter call on the dialog, such as setTitleText, throws a
    // NullPointerException.
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDescription1 = null;
    target.tvDescription2 = null;
    target.tvDescription3 = null;
    target.tvDescription4 = null;
    target.btnPositive = null;
  }
}
