/*
 * Fills and clears the bound view fields of SecretSettingScreen; ButterKnife.bind looks up this
 * companion class for that screen. The constructor resolves each layout id in the given source
 * view into the matching field, and unbind releases them all. Unbind can run only once per
 * instance.
 */
package lorriren.ui.feature.settings;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.SwitchItemLayout;

public class SecretSettingScreen_ViewBinding<T extends SecretSettingScreen> implements Unbinder {
  protected T target;

  public SecretSettingScreen_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and the quoted field name goes into that error message; plain View fields use
    // findRequiredView, which skips the cast.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.secretPasswordSwitcher = Utils.findRequiredViewAsType(source, R.id.secret_password_item, "field 'secretPasswordSwitcher'", SwitchItemLayout.class);
    target.verificationPart = Utils.findRequiredView(source, R.id.verification_part, "field 'verificationPart'");
    target.secretVerificationItem = Utils.findRequiredView(source, R.id.secret_verification_item, "field 'secretVerificationItem'");
    target.secretVerificationIcon = Utils.findRequiredViewAsType(source, R.id.iv_secret_verification_icon, "field 'secretVerificationIcon'", ImageView.class);
    target.appVerificationItem = Utils.findRequiredView(source, R.id.app_verification_item, "field 'appVerificationItem'");
    target.appVerificationIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_verification_icon, "field 'appVerificationIcon'", ImageView.class);
    target.passwordPart = Utils.findRequiredView(source, R.id.password_part, "field 'passwordPart'");
    target.changePasswordItem = Utils.findRequiredView(source, R.id.change_password_item, "field 'changePasswordItem'");
    target.fingerprintSwitchItem = Utils.findRequiredViewAsType(source, R.id.fingerprint_item, "field 'fingerprintSwitchItem'", SwitchItemLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the screen's references to every bound view; no other state of the screen is touched.
    target.toolbar = null;
    target.secretPasswordSwitcher = null;
    target.verificationPart = null;
    target.secretVerificationItem = null;
    target.secretVerificationIcon = null;
    target.appVerificationItem = null;
    target.appVerificationIcon = null;
    target.passwordPart = null;
    target.changePasswordItem = null;
    target.fingerprintSwitchItem = null;

    // Clearing target makes this binding single-use.
    this.target = null;
  }
}
