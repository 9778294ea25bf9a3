/*
 * Holds the ButterKnife binding for SecretSettingScreen. The constructor finds the nine required
 * views in the source view and writes them into the screen's package-private fields, typing the
 * two switch items as SwitchItemLayout and the two icons as ImageView. unbind then nulls every one
 * of those fields, once only.
 */
package lorriren.secret.feature;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.secret.R;
import lorriren.ui.widget.SwitchItemLayout;

public class SecretSettingScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private SecretSettingScreen target;

    /**
     * A missing id, or a view that is not of the requested type, throws IllegalStateException
     * naming the field. The layout must therefore contain all nine views, including
     * fingerprint_item even where the screen later hides it.
     */
    public SecretSettingScreen_ViewBinding(SecretSettingScreen target, View source) {
        this.target = target;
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
        // A patch for unbind replaces the clearing below.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7721, new Class[0], Void.TYPE);
            return;
        }
        SecretSettingScreen target = this.target;
        // Clearing twice throws, because the first call sets target to null before it clears the
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Once the views are dropped, any screen method that touches them would fail with a
            // NullPointerException if it were called later.
            this.target = null;
            target.secretPasswordSwitcher = null;
            target.verificationPart = null;
            target.secretVerificationItem = null;
            target.secretVerificationIcon = null;
            target.appVerificationItem = null;
            target.appVerificationIcon = null;
            target.passwordPart = null;
            target.changePasswordItem = null;
            target.fingerprintSwitchItem = null;
        }
    }
}
