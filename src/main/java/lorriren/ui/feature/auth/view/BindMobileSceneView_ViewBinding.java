/*
 * Connects the seven @BindView fields of BindMobileSceneView to views found by id in source, and
 * clears them in unbind. ButterKnife.bind(this) in BindMobileSceneView.onFinishInflate is what
 * creates this binding.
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
import lorriren.ui.feature.auth.view.login.BindMobileViaSmsView;

public final class BindMobileSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null after unbind; a second unbind then throws.
     */
    private BindMobileSceneView target;

    public BindMobileSceneView_ViewBinding(BindMobileSceneView target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if its id is missing from source or, for the typed lookups, if the
        // view has another class; bindMobileBtn is taken as a plain View.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
        target.tvLater = Utils.findRequiredViewAsType(source, R.id.tv_later, "field 'tvLater'", TextView.class);
        target.bindMobileBtn = Utils.findRequiredView(source, R.id.btn_bind_mobile, "field 'bindMobileBtn'");
        target.bindMobileViaSmsView = Utils.findRequiredViewAsType(source, R.id.sms_login_layout, "field 'bindMobileViaSmsView'", BindMobileViaSmsView.class);
    }

    @Override
    public void unbind() {
        // An installed patch for unbind replaces the rest of the body.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10532, new Class[0], Void.TYPE);
            return;
        }
        BindMobileSceneView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated call fails at the null check.
        this.target = null;

        target.avatarView = null;
        target.nameView = null;
        target.titleView = null;
        target.scrollView = null;
        target.tvLater = null;
        target.bindMobileBtn = null;
        target.bindMobileViaSmsView = null;

        // Runs after this class's fields are cleared.
        super.unbind();
    }
}
