/*
 * Binds a PhotoToolOverlay's bar and toolbar views to its fields and clears them on unbind. Only
 * topBarFrameLayout and toolbar must exist in the layout, so editToolbar and botbar may end up
 * null.
 */
package lorriren.ui.widget;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PhotoToolOverlay_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PhotoToolOverlay target;

    public PhotoToolOverlay_ViewBinding(PhotoToolOverlay target, View source) {
        this.target = target;
        target.topBarFrameLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBarFrameLayout'", InsetStatusBarFrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // findOptionalViewAsType returns null when the id is absent instead of failing.
        target.editToolbar = Utils.findOptionalViewAsType(source, R.id.edit_toolbar, "field 'editToolbar'", Toolbar.class);
        // A plain findViewById does no type check and yields null when the id is missing.
        target.botbar = source.findViewById(R.id.bottom_bar);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16083, new Class[0], Void.TYPE);
            return;
        }
        PhotoToolOverlay target = this.target;
        // A second unbind finds target null and throws; the clearing below runs only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.topBarFrameLayout = null;
        target.toolbar = null;
        target.editToolbar = null;
        target.botbar = null;
    }
}
