/*
 * Copies the social-login scene's avatar, two text views and three buttons out of a source layout
 * into the target's fields, and clears them again on unbind. The superclass binds its own views
 * first. On unbind, this class nulls its own fields and then hands off to the superclass.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SocialLoginSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SocialLoginSceneView target;

    public SocialLoginSceneView_ViewBinding(SocialLoginSceneView target, View source) {
        super(target, source);
        this.target = target;
        // The required lookups throw when the id is absent or the view has another type, and the
        // message names the field.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatarView'", ImageView.class);
        target.userText = Utils.findRequiredViewAsType(source, R.id.user_text, "field 'userText'", TextView.class);
        target.desText = Utils.findRequiredViewAsType(source, R.id.des_text, "field 'desText'", TextView.class);
        target.weixinLoginBtn = Utils.findRequiredView(source, R.id.weixin_btn, "field 'weixinLoginBtn'");
        target.qqLoginBtn = Utils.findRequiredView(source, R.id.qq_btn, "field 'qqLoginBtn'");
        target.registerBtn = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn'");
    }

    @Override
    public void unbind() {
        // If PatchProxy reports a runtime patch for this method, the patch runs in its place and
        // the unbinding below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10826, new Class[0], Void.TYPE);
            return;
        }
        SocialLoginSceneView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind fail at the check above.
        this.target = null;
        target.avatarView = null;
        target.userText = null;
        target.desText = null;
        target.weixinLoginBtn = null;
        target.qqLoginBtn = null;
        target.registerBtn = null;
        super.unbind();
    }
}
