/*
 * Connects QQAuthSceneView's back button to its layout. The constructor first lets the parent
 * binding do its work, then assigns the back_btn view to target.backBtn. unbind clears that field
 * once and then hands off to the parent.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public final class QQAuthSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect patchRedirect;

    private QQAuthSceneView target;


    public QQAuthSceneView_ViewBinding(QQAuthSceneView target, View source) {
        super(target, source);
        this.target = target;


        // findRequiredView throws if the id is absent, naming the field in its message.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    }


    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10689, new Class[0], Void.TYPE);
            return;
        }
        QQAuthSceneView target = this.target;
        // A second unbind call finds target already nulled and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;

        super.unbind();
    }
}
