/*
 * Fills and clears the bound view fields of UnlockPasswordScreen for ButterKnife. The constructor
 * looks up the info text, four indicator views and twelve key views in the source view and stores
 * them in the screen's fields. unbind sets every field back to null, and a second unbind throws.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class UnlockPasswordScreen_ViewBinding<T extends UnlockPasswordScreen> implements Unbinder {
  protected T target;

  public UnlockPasswordScreen_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes the lookup throw, naming the field in
    // the message.
    target.tvSetPasswordInfo = Utils.findRequiredViewAsType(source, R.id.tv_set_password_info, "field 'tvSetPasswordInfo'", TextView.class);
    // Indicators only need View, so findRequiredView is used without a type check.
    target.vwPassword1 = Utils.findRequiredView(source, R.id.vw_password_indicator_1, "field 'vwPassword1'");
    target.vwPassword2 = Utils.findRequiredView(source, R.id.vw_password_indicator_2, "field 'vwPassword2'");
    target.vwPassword3 = Utils.findRequiredView(source, R.id.vw_password_indicator_3, "field 'vwPassword3'");
    target.vwPassword4 = Utils.findRequiredView(source, R.id.vw_password_indicator_4, "field 'vwPassword4'");
    // The ten digit keys map id tv_password_input_N to field tvPasswordN, with 0 last.
    target.tvPassword1 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_1, "field 'tvPassword1'", TextView.class);
    target.tvPassword2 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_2, "field 'tvPassword2'", TextView.class);
    target.tvPassword3 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_3, "field 'tvPassword3'", TextView.class);
    target.tvPassword4 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_4, "field 'tvPassword4'", TextView.class);
    target.tvPassword5 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_5, "field 'tvPassword5'", TextView.class);
    target.tvPassword6 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_6, "field 'tvPassword6'", TextView.class);
    target.tvPassword7 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_7, "field 'tvPassword7'", TextView.class);
    target.tvPassword8 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_8, "field 'tvPassword8'", TextView.class);
    target.tvPassword9 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_9, "field 'tvPassword9'", TextView.class);
    target.tvPassword0 = Utils.findRequiredViewAsType(source, R.id.tv_password_input_0, "field 'tvPassword0'", TextView.class);
    // The cancel and retrieve keys complete the twelve views that the screen registers for clicks.
    target.tvPasswordCancel = Utils.findRequiredViewAsType(source, R.id.tv_password_cancel, "field 'tvPasswordCancel'", TextView.class);
    target.tvPasswordRetrieve = Utils.findRequiredViewAsType(source, R.id.tv_retrieve_password, "field 'tvPasswordRetrieve'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops every view reference held by the screen; the screen's subjects and buffer are left as
    // they are.
    target.tvSetPasswordInfo = null;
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
    target.tvPasswordRetrieve = null;

    // Clearing target makes this binding single-use.
    this.target = null;
  }
}
