/*
 * Binds a QQVerifyCodeSceneView to its inflated layout. The constructor first lets the parent
 * binding bind its own views. It then looks up each of the target's view fields by resource id in
 * the source view and assigns it, failing when a view is missing or of the wrong type. unbind
 * reverses this: it nulls every field it set, then delegates to the parent. It can succeed only
 * once per binding, because the stored target is cleared on the first call.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

public final class QQVerifyCodeSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    /**
     * Patch redirector checked by unbind; when it is set and supports the method, the patched code
     * runs instead of the body.
     */
    public static ChangeQuickRedirect redirector;
    /**
     * Held only until unbind; null afterwards marks the binding as cleared, which makes a second
     * unbind throw.
     */
    private QQVerifyCodeSceneView target;

    public QQVerifyCodeSceneView_ViewBinding(QQVerifyCodeSceneView target, View source) {
        // The parent binding runs first, so the views it owns are bound before this class assigns
        // its own fields.
        super(target, source);
        this.target = target;
        // The quoted string only names the field in the error raised when the id is absent or the
        // view is not of the given class.
        target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", TextView.class);
        target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.division_verify_edit, "field 'verifyEditText'", DivisionInputView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileText'", TextView.class);
        // registerLayout, bindLayout and backBtn use the untyped lookup, so only their presence is
        // checked, not their class.
        target.registerLayout = Utils.findRequiredView(source, R.id.register_layout, "field 'registerLayout'");
        target.bindLayout = Utils.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'");
        target.userAvatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatarView'", ImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
        target.qqAvatarView = Utils.findRequiredViewAsType(source, R.id.qq_avatar, "field 'qqAvatarView'", ImageView.class);
        target.qqNameView = Utils.findRequiredViewAsType(source, R.id.qq_name, "field 'qqNameView'", TextView.class);
        target.bindTitle = Utils.findRequiredViewAsType(source, R.id.bind_title, "field 'bindTitle'", TextView.class);
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
        target.tvLater = Utils.findRequiredViewAsType(source, R.id.tv_later, "field 'tvLater'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
        target.verifyLabel = Utils.findRequiredViewAsType(source, R.id.verify_label, "field 'verifyLabel'", TextView.class);
        target.sendSmsView = Utils.findRequiredViewAsType(source, R.id.send_sms, "field 'sendSmsView'", TextView.class);
    }

    @Override
    public void unbind() {
        // When the redirector supports this method, the patched code runs and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10724, new Class[0], Void.TYPE);
            return;
        }
        QQVerifyCodeSceneView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so a repeated call fails the check above;
        // super.unbind runs last to clear the parent's fields.
        this.target = null;
        target.verifyBtn = null;
        target.verifyEditText = null;
        target.titleView = null;
        target.mobileText = null;
        target.registerLayout = null;
        target.bindLayout = null;
        target.userAvatarView = null;
        target.userNameView = null;
        target.qqAvatarView = null;
        target.qqNameView = null;
        target.bindTitle = null;
        target.backBtn = null;
        target.resendBtn = null;
        target.tvLater = null;
        target.scrollView = null;
        target.verifyLabel = null;
        target.sendSmsView = null;
        super.unbind();
    }
}
