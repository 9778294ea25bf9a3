/*
 * Binds SmsLoginSceneView's views from the inflated layout by id and releases them again. The
 * constructor first lets the parent binding bind its own fields, then resolves each id through
 * Utils.findRequiredViewAsType, which fails with the quoted field description when a view is
 * missing or has the wrong type. unbind may run only once: it clears the target reference first,
 * so a second call throws, then nulls every field before delegating to the parent.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

public class SmsLoginSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    private SmsLoginSceneView target;

    public SmsLoginSceneView_ViewBinding(SmsLoginSceneView target, View source) {
        super(target, source);

        this.target = target;

        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'tvMobile'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.btn, "field 'tvLogin'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'ivBack'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
        target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
        target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.division_verify_edit, "field 'verifyEditText'", DivisionInputView.class);
        target.verifyLabel = Utils.findRequiredViewAsType(source, R.id.verify_label, "field 'verifyLabel'", TextView.class);
        target.bottomLabel = Utils.findRequiredViewAsType(source, R.id.bottom_label, "field 'bottomLabel'", LinearLayout.class);
        target.lastLoginBtn = Utils.findRequiredViewAsType(source, R.id.last_login_btn, "field 'lastLoginBtn'", TextView.class);
        target.desLabel = Utils.findRequiredViewAsType(source, R.id.des_label, "field 'desLabel'", TextView.class);
    }

    @Override public void unbind() {
        SmsLoginSceneView target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvMobile = null;
        target.tvLogin = null;
        target.ivBack = null;
        target.scrollView = null;
        target.resendBtn = null;
        target.verifyEditText = null;
        target.verifyLabel = null;
        target.bottomLabel = null;
        target.lastLoginBtn = null;
        target.desLabel = null;

        // Parent unbinding runs last, after this class's fields are cleared.
        super.unbind();
    }
}
