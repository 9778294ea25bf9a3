/*
 * Copies six views of the inflated reset-password layout into the matching fields of a
 * ManualResetPasswordSceneView, after the AbsActionSceneView_ViewBinding parent has done its own
 * binding, and clears them again on unbind. The constructor binds, and unbind undoes it once:
 * child fields are nulled before the parent's, and a second call throws.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ManualResetPasswordSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound target, set to null by unbind, so its null state marks that the bindings were already
     * released.
     */
    private ManualResetPasswordSceneView sceneView;

    public ManualResetPasswordSceneView_ViewBinding(ManualResetPasswordSceneView target, View source) {
        // The parent binds first, so the base scene's views exist before this class adds its own.
        super(target, source);

        this.sceneView = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted field text goes into that error message.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileText'", TextView.class);
        target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        // If PatchProxy.isSupport reports a replacement for this method, the call goes to
        // accessDispatch and the normal unbind below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10621, new Class[0], Void.TYPE);
            return;
        }
        ManualResetPasswordSceneView target = this.sceneView;
        // Guards against double unbinding, which would otherwise null fields on an already
        // released target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.sceneView = null;

        target.btnBack = null;
        target.btnOk = null;
        target.codeEdit = null;
        target.passwordEdit = null;
        target.mobileText = null;
        target.resendBtn = null;

        // The parent's fields are released last, mirroring the constructor's order.
        super.unbind();
    }
}
