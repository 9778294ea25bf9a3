/*
 * Binds a MyProfileScreen's toolbar and load-more list to views found under a given root view, and
 * clears them again on unbind.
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

public final class MyProfileScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MyProfileScreen target;

    /**
     * Both lookups are required, so a missing R.id.toolbar or R.id.listview, or a view of another
     * type, fails here.
     */
    public MyProfileScreen_ViewBinding(MyProfileScreen target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", LoadMoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a patch for this method, the patched version runs and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11442, new Class[0], Void.TYPE);
            return;
        }
        MyProfileScreen target = this.target;
        // target is nulled after the first unbind, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.listView = null;
    }
}
