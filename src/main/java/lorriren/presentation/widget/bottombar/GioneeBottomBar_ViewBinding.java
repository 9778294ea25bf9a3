/*
 * Binds GioneeBottomBar's innerLayout to the view with id inner_layout when it is constructed, and
 * unbind clears that field. A second unbind throws, because the target reference is dropped on the
 * first call.
 */
package lorriren.presentation.widget.bottombar;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class GioneeBottomBar_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private GioneeBottomBar target;

    public GioneeBottomBar_ViewBinding(GioneeBottomBar target, View source) {
        this.target = target;

        // Fails if source has no inner_layout view or it is not a LinearLayout; the string names
        // the field in the error.
        target.innerLayout = Utils.findRequiredViewAsType(source, R.id.inner_layout, "field 'innerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6763, new Class[0], Void.TYPE);
        } else {
            GioneeBottomBar target = this.target;
            // target is nulled after the first unbind, so a repeat call ends here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;


            target.innerLayout = null;

        }
    }
}
