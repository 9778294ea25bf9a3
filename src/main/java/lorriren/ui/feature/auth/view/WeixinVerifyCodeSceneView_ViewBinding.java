/*
 * Wires the layout views of the WeixinVerifyCodeSceneView verify-code scene into the matching
 * fields of that view, on top of the bindings made by the base class. The constructor binds the
 * base fields first and then looks up each required view by id. unbind() nulls the same fields and
 * finally hands off to the base class, so a binding can be released exactly once.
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

public final class WeixinVerifyCodeSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the bound view until unbind(); null means the bindings were already released.
     */
    private WeixinVerifyCodeSceneView sceneView;

    public WeixinVerifyCodeSceneView_ViewBinding(WeixinVerifyCodeSceneView target, View source) {
        // The base binding runs first, so the inherited fields are set before the fields declared
        // on this scene view.
        super(target, source);
        this.sceneView = target;
        // Each required lookup fails with the quoted field description if the id is absent or the
        // view is not of the requested type, so a layout change surfaces at bind time rather than
        // later as a null field.
        target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", TextView.class);
        target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.division_verify_edit, "field 'verifyEditText'", DivisionInputView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileText'", TextView.class);
        // These two layouts are kept as plain Views because only their View behaviour is needed,
        // so no cast is requested.
        target.registerLayout = Utils.findRequiredView(source, R.id.register_layout, "field 'registerLayout'");
        target.bindLayout = Utils.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'");
        target.userAvatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatarView'", ImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
        target.weixinAvatarView = Utils.findRequiredViewAsType(source, R.id.qq_avatar, "field 'weixinAvatarView'", ImageView.class);
        target.weixinNameView = Utils.findRequiredViewAsType(source, R.id.qq_name, "field 'weixinNameView'", TextView.class);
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
        // When a patch is installed in patchRedirect, PatchProxy runs the call instead and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10910, new Class[0], Void.TYPE);
            return;
        }
        WeixinVerifyCodeSceneView target = this.sceneView;
        // A second unbind() call fails here instead of silently nulling fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so a later call takes the
        // already-cleared branch above.
        this.sceneView = null;
        target.verifyBtn = null;
        target.verifyEditText = null;
        target.titleView = null;
        target.mobileText = null;
        target.registerLayout = null;
        target.bindLayout = null;
        target.userAvatarView = null;
        target.userNameView = null;
        target.weixinAvatarView = null;
        target.weixinNameView = null;
        target.bindTitle = null;
        target.backBtn = null;
        target.resendBtn = null;
        target.tvLater = null;
        target.scrollView = null;
        target.verifyLabel = null;
        target.sendSmsView = null;
        // The base fields are released last, which reverses the order used by the constructor.
        super.unbind();
    }
}
