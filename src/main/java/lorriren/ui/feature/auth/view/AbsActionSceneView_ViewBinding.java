/*
 * Binds the base scene's progress and contentView from the inflated layout and clears them on
 * unbind. The constructor fails when either id is missing, and a second unbind throws instead of
 * clearing again.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AbsActionSceneView_ViewBinding<T extends AbsActionSceneView> implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    protected T target;

    public AbsActionSceneView_ViewBinding(T target, View source) {
        this.target = target;

        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10472, new Class[0], Void.TYPE);
            return;
        }
        AbsActionSceneView target = this.target;
        // target is set to null right after this check, so any repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress = null;
        target.contentView = null;
    }
}
