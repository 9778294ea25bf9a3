/*
 * Connects the eleven @BindView fields of LastAccountSceneView to views found by id in source and
 * clears them in unbind. The constructor lets the superclass binding run first, then does each
 * required lookup. unbind nulls the same eleven fields and then calls the superclass, and succeeds
 * only once per instance.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public final class LastAccountSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null after unbind, which makes a second unbind throw.
     */
    private LastAccountSceneView target;

    public LastAccountSceneView_ViewBinding(LastAccountSceneView target, View source) {
        super(target, source);
        this.target = target;
        // The five click targets and mobileLoginLayout are taken as plain View; the rest are
        // checked against their declared class. Any missing id throws here, naming the field.
        target.loginBtn = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
        target.weixinLoginBtn = Utils.findRequiredView(source, R.id.weixin_btn, "field 'weixinLoginBtn'");
        target.qqLoginBtn = Utils.findRequiredView(source, R.id.qq_btn, "field 'qqLoginBtn'");
        target.userText = Utils.findRequiredViewAsType(source, R.id.user_text, "field 'userText'", TextView.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
        target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.password_label, "field 'passwordLabel'", TextView.class);
        target.switchAccountBtn = Utils.findRequiredView(source, R.id.switch_btn, "field 'switchAccountBtn'");
        target.forgotPasswordBtn = Utils.findRequiredView(source, R.id.forgot_password_btn, "field 'forgotPasswordBtn'");
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatarView'", ImageView.class);
        target.mobileLoginLayout = Utils.findRequiredView(source, R.id.mobile_login_layout, "field 'mobileLoginLayout'");
        // The id content is bound as scrollView, so that view in the layout must be a ScrollView.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // A patch installed for unbind runs instead of the body.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10558, new Class[0], Void.TYPE);
            return;
        }
        LastAccountSceneView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so repeated calls fail at the null check.
        this.target = null;

        target.loginBtn = null;
        target.weixinLoginBtn = null;
        target.qqLoginBtn = null;
        target.userText = null;
        target.passwordEdit = null;
        target.passwordLabel = null;
        target.switchAccountBtn = null;
        target.forgotPasswordBtn = null;
        target.avatarView = null;
        target.mobileLoginLayout = null;
        target.scrollView = null;

        // Runs after this class's fields are released.
        super.unbind();
    }
}
