/*
 * Finds a SearchToolbar's two child views by id and assigns them to its fields; unbind clears them
 * again.
 */
package lorriren.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.tint.SimpleTintToolbar;

public class SearchToolbar_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
    private SearchToolbar target;

    public SearchToolbar_ViewBinding(SearchToolbar target, View source) {
        this.target = target;
        // Views are looked up under source, which need not be target. The lookup fails if an id is
        // missing or has another type, and the quoted field name is used in that error.
        target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.sub_toolbar, "field 'searchToolbar'", ShrinkLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SimpleTintToolbar.class);
    }

    @Override
    public void unbind() {
        if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 16165, new Class[0], Void.TYPE)) {
            SearchToolbar target = this.target;
            // target is cleared first, which makes unbind single-use: a second call finds null and
            // throws.
            if (target != null) {
                this.target = null;
                target.searchToolbar = null;
                target.toolbar = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 16165, new Class[0], Void.TYPE);
    }
}
