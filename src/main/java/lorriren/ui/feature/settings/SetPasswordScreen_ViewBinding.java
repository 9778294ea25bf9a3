/*
 * Wires SetPasswordScreen's package-private view fields to views found by id under a source view,
 * in the shape ButterKnife's Unbinder expects. The constructor resolves every field at once
 * through the required-view helpers, and unbind later nulls the same fields and drops the target.
 * The two calls must happen once each, in that order.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SetPasswordScreen_ViewBinding implements Unbinder {
    /**
     * Static slot passed as the redirect argument to the PatchProxy check in unbind.
     */
    public static ChangeQuickRedirect changeRedirect;
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private SetPasswordScreen target;

  public SetPasswordScreen_ViewBinding(SetPasswordScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when an id is missing or the
    // view has the wrong type, so a layout lacking any of these ids breaks construction.
    target.tvSetPasswordInfo = Utils.findRequiredViewAsType(source, R.id.tv_set_password_info, "field 'tvSetPasswordInfo'", TextView.class);
    target.llPasswordInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_password_info_container, "field 'llPasswordInfoContainer'", LinearLayout.class);
    // Indicator views are bound as plain View, so no type check applies to them.
    target.vwPassword1 = Utils.findRequiredView(source, R.id.vw_password_1, "field 'vwPassword1'");
    target.vwPassword2 = Utils.findRequiredView(source, R.id.vw_password_2, "field 'vwPassword2'");
    target.vwPassword3 = Utils.findRequiredView(source, R.id.vw_password_3, "field 'vwPassword3'");
    target.vwPassword4 = Utils.findRequiredView(source, R.id.vw_password_4, "field 'vwPassword4'");
    target.tvPassword1 = Utils.findRequiredViewAsType(source, R.id.tv_password_1, "field 'tvPassword1'", TextView.class);
    target.tvPassword2 = Utils.findRequiredViewAsType(source, R.id.tv_password_2, "field 'tvPassword2'", TextView.class);
    target.tvPassword3 = Utils.findRequiredViewAsType(source, R.id.tv_password_3, "field 'tvPassword3'", TextView.class);
    target.tvPassword4 = Utils.findRequiredViewAsType(source, R.id.tv_password_4, "field 'tvPassword4'", TextView.class);
    target.tvPassword5 = Utils.findRequiredViewAsType(source, R.id.tv_password_5, "field 'tvPassword5'", TextView.class);
    target.tvPassword6 = Utils.findRequiredViewAsType(source, R.id.tv_password_6, "field 'tvPassword6'", TextView.class);
    target.tvPassword7 = Utils.findRequiredViewAsType(source, R.id.tv_password_7, "field 'tvPassword7'", TextView.class);
    target.tvPassword8 = Utils.findRequiredViewAsType(source, R.id.tv_password_8, "field 'tvPassword8'", TextView.class);
    target.tvPassword9 = Utils.findRequiredViewAsType(source, R.id.tv_password_9, "field 'tvPassword9'", TextView.class);
    target.tvPassword0 = Utils.findRequiredViewAsType(source, R.id.tv_password_0, "field 'tvPassword0'", TextView.class);
    target.tvPasswordCancel = Utils.findRequiredViewAsType(source, R.id.tv_password_cancel, "field 'tvPasswordCancel'", TextView.class);
  }

  @Override
  public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14722, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14722, new Class[0], Void.TYPE);
            return;
        }
    SetPasswordScreen target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first; the local copy is used for the remaining null assignments.
    this.target = null;

    // After this, the screen holds no view references, and any later use of these fields on it
    // throws NullPointerException.
    target.tvSetPasswordInfo = null;
    target.llPasswordInfoContainer = null;
    target.vwPassword1 = null;
    target.vwPassword2 = null;
    target.vwPassword3 = null;
    target.vwPassword4 = null;
    target.tvPassword1 = null;
    target.tvPassword2 = null;
    target.tvPassword3 = null;
    target.tvPassword4 = null;
    target.tvPassword5 = null;
    target.tvPassword6 = null;
    target.tvPassword7 = null;
    target.tvPassword8 = null;
    target.tvPassword9 = null;
    target.tvPassword0 = null;
    target.tvPasswordCancel = null;
  }
}
