/*
 * Extends the parent scene binding with the back_btn lookup for OEMAuthSceneView. The constructor
 * lets the parent bind its views first and then stores the required back_btn view. unbind() clears
 * this class's field before calling the parent's unbind, and it throws if called again.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public final class OEMAuthSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OEMAuthSceneView target;

    public OEMAuthSceneView_ViewBinding(OEMAuthSceneView target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws if back_btn is missing, so the view never holds a null backBtn
        // after binding.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    }

    @Override
    public void unbind() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10583, new Class[0], Void.TYPE)) {
            OEMAuthSceneView target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;
                target.backBtn = null;
                // The parent unbind runs only on the first call, after this class's reference is
                // cleared.
                super.unbind();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10583, new Class[0], Void.TYPE);
        }
    }
}
