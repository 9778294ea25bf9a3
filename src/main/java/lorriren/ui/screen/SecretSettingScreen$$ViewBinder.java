/*
 * Binds the views of a SecretSettingScreen to its fields by resource id, and releases them again.
 * bind looks up each view in source through the finder. The toolbar, the switch and the two icons
 * are cast to their field types, and the plain View fields are assigned as found. unbind clears
 * the same ten fields, so bind must run before the screen touches any of them.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SecretSettingScreen$$ViewBinder<T extends lorriren.ui.screen.SecretSettingScreen> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required, so binding stops at the first id missing from source. The quoted
   * field name is the text the finder reports when that happens.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.secret_password_switcher, "field 'secretPasswordSwitcher'");
    target.secretPasswordSwitcher = finder.castView(view, R.id.secret_password_switcher, "field 'secretPasswordSwitcher'");
    view = finder.findRequiredView(source, R.id.verification_part, "field 'verificationPart'");
    target.verificationPart = view;
    view = finder.findRequiredView(source, R.id.secret_verification_item, "field 'secretVerificationItem'");
    target.secretVerificationItem = view;
    view = finder.findRequiredView(source, R.id.iv_secret_verification_icon, "field 'secretVerificationIcon'");
    target.secretVerificationIcon = finder.castView(view, R.id.iv_secret_verification_icon, "field 'secretVerificationIcon'");
    view = finder.findRequiredView(source, R.id.app_verification_item, "field 'appVerificationItem'");
    target.appVerificationItem = view;
    view = finder.findRequiredView(source, R.id.iv_app_verification_icon, "field 'appVerificationIcon'");
    target.appVerificationIcon = finder.castView(view, R.id.iv_app_verification_icon, "field 'appVerificationIcon'");
    view = finder.findRequiredView(source, R.id.password_part, "field 'passwordPart'");
    target.passwordPart = view;
    view = finder.findRequiredView(source, R.id.change_password_item, "field 'changePasswordItem'");
    target.changePasswordItem = view;
    view = finder.findRequiredView(source, R.id.forgot_password_item, "field 'forgotPasswordItem'");
    target.forgotPasswordItem = view;
  }

  /**
   * After this runs the screen holds no view references, so any later use of these fields would
   * hit null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.secretPasswordSwitcher = null;
    target.verificationPart = null;
    target.secretVerificationItem = null;
    target.secretVerificationIcon = null;
    target.appVerificationItem = null;
    target.appVerificationIcon = null;
    target.passwordPart = null;
    target.changePasswordItem = null;
    target.forgotPasswordItem = null;
  }
}
