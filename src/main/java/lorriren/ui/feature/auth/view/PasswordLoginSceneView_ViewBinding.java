/*
 * Connects a PasswordLoginSceneView's layout to its BindView fields and disconnects them again.
 * The constructor runs the superclass binding first, then looks up each of the eleven ids in
 * source and assigns the view to the matching field on target. unbind nulls those same eleven
 * fields before the superclass unbinds. The target reference is the only state; it is set in the
 * constructor and dropped on unbind.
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

public class PasswordLoginSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private PasswordLoginSceneView target;

    public PasswordLoginSceneView_ViewBinding(PasswordLoginSceneView target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup fails when the id is missing, and the typed variant also fails when
        // the view is not of the given class. The quoted string names the field in that failure
        // message.
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'etPassword'", EditText.class);
        // tvLogin, smsLoginBtn and bottomLabel are plain View fields, so no class is passed.
        target.tvLogin = Utils.findRequiredView(source, R.id.login_btn, "field 'tvLogin'");
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'ivBack'", ImageView.class);
        target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password_btn, "field 'tvForgetPassword'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
        target.smsLoginBtn = Utils.findRequiredView(source, R.id.sms_login_btn, "field 'smsLoginBtn'");
        target.lastLoginBtn = Utils.findRequiredViewAsType(source, R.id.last_login_btn, "field 'lastLoginBtn'", TextView.class);
        target.bottomLabel = Utils.findRequiredView(source, R.id.bottom_label, "field 'bottomLabel'");
        target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.password_label, "field 'passwordLabel'", TextView.class);
        target.desLabel = Utils.findRequiredViewAsType(source, R.id.des_label, "field 'desLabel'", TextView.class);
        target.mobileLabel = Utils.findRequiredViewAsType(source, R.id.mobile_label, "field 'mobileLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10680, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10680,
                    new Class[0], Void.TYPE);
            return;
        }
        PasswordLoginSceneView target = this.target;
        // A second unbind throws instead of repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassword = null;
        target.tvLogin = null;
        target.ivBack = null;
        target.tvForgetPassword = null;
        target.scrollView = null;
        target.smsLoginBtn = null;
        target.lastLoginBtn = null;
        target.bottomLabel = null;
        target.passwordLabel = null;
        target.desLabel = null;
        target.mobileLabel = null;

        // The superclass unbind runs last, after this class's fields are cleared.
        super.unbind();
    }
}
