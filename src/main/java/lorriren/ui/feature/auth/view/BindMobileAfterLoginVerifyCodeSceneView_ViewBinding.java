/*
 * Connects the views of a BindMobileAfterLoginVerifyCodeSceneView to its fields and later releases
 * them. The constructor lets the superclass binding run, then finds each of twelve views in source
 * by resource id and stores it in the matching field of target. unbind nulls the same twelve
 * fields before handing over to the superclass, and works only once per instance.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

public final class BindMobileAfterLoginVerifyCodeSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    /**
     * Static hook read by the PatchProxy check in unbind; when a patch is reported for that
     * method, the patch runs in place of the body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null once unbound, which is how a repeated unbind is detected.
     */
    private BindMobileAfterLoginVerifyCodeSceneView target;

    public BindMobileAfterLoginVerifyCodeSceneView_ViewBinding(BindMobileAfterLoginVerifyCodeSceneView target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // class, naming the field in the message, so a layout lacking any of these ids fails here
        // instead of later through a null field.
        target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", TextView.class);
        target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.division_verify_edit, "field 'verifyEditText'", DivisionInputView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileText'", TextView.class);
        // registerLayout, bindLayout and backBtn are taken as plain View with no class check.
        target.registerLayout = Utils.findRequiredView(source, R.id.register_layout, "field 'registerLayout'");
        target.bindLayout = Utils.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'");
        target.bindTitle = Utils.findRequiredViewAsType(source, R.id.bind_title, "field 'bindTitle'", TextView.class);
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
        target.verifyLabel = Utils.findRequiredViewAsType(source, R.id.verify_label, "field 'verifyLabel'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
        target.sendSmsView = Utils.findRequiredViewAsType(source, R.id.send_sms, "field 'sendSmsView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10519, new Class[0], Void.TYPE);
            return;
        }
        BindMobileAfterLoginVerifyCodeSceneView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a second call throws at the check above.
        this.target = null;

        target.verifyBtn = null;
        target.verifyEditText = null;
        target.titleView = null;
        target.mobileText = null;
        target.registerLayout = null;
        target.bindLayout = null;
        target.bindTitle = null;
        target.backBtn = null;
        target.resendBtn = null;
        target.verifyLabel = null;
        target.scrollView = null;
        target.sendSmsView = null;

        // The superclass fields are released only after this class's own.
        super.unbind();
    }
}
