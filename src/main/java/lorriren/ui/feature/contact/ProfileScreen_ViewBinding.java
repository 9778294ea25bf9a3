/*
 * Looks up the profile screen's toolbar and list in a source view and assigns them to the target's
 * fields, then clears those fields again on unbind.
 */
package lorriren.ui.feature.contact;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

public final class ProfileScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private ProfileScreen target;

    public ProfileScreen_ViewBinding(ProfileScreen target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view with that id is missing or of another type, so
        // a layout without the toolbar or list stops binding here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", LoadMoreRecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11507, new Class[0], Void.TYPE);
            return;
        }
        ProfileScreen target = this.target;
        // A second unbind finds target already null and throws, since the first call clears it
        // before clearing the fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.listView = null;
    }
}
