/*
 * Copies the four views NewAccountSceneView declares with @BindView out of the inflated layout
 * into its fields, after the AbsActionSceneView_ViewBinding parent binds its own, and clears them
 * on unbind. ButterKnife.bind in the scene's onFinishInflate creates this object, and unbind may
 * run only once before throwing.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class NewAccountSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after unbind; that null state is what the double-unbind check tests.
     */
    private NewAccountSceneView sceneView;

    public NewAccountSceneView_ViewBinding(NewAccountSceneView target, View source) {
        super(target, source);

        this.sceneView = target;

        target.otherLoginMethodArea = Utils.findRequiredViewAsType(source, R.id.other_login_area, "field 'otherLoginMethodArea'", ViewGroup.class);
        target.otherLoginMethodLayout = Utils.findRequiredViewAsType(source, R.id.other_login_layout, "field 'otherLoginMethodLayout'", ViewGroup.class);
        target.tvUserPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_user_privacy_policy, "field 'tvUserPrivacyPolicy'", TextView.class);
        // The login_area view must be a LoginBySmsOrPswView, or findRequiredViewAsType throws,
        // naming the field.
        target.loginBySmsOrPswView = Utils.findRequiredViewAsType(source, R.id.login_area, "field 'loginBySmsOrPswView'", LoginBySmsOrPswView.class);
    }

    @Override
    public void unbind() {
        // A PatchProxy replacement, when reported, takes over the whole unbind.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10643, new Class[0], Void.TYPE);
            return;
        }
        NewAccountSceneView target = this.sceneView;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so a repeated call fails at the null check.
        this.sceneView = null;

        target.otherLoginMethodArea = null;
        target.otherLoginMethodLayout = null;
        target.tvUserPrivacyPolicy = null;
        target.loginBySmsOrPswView = null;

        // The parent is unbound last, after this class has released its own fields.
        super.unbind();
    }
}
