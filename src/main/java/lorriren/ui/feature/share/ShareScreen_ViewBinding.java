/*
 * Binds a ShareScreen to a view tree. The constructor resolves six required views and assigns them
 * straight to the target's package-private fields, and unbind nulls the same six fields and the
 * target reference. ShareScreen's constructor reaches this class through ButterKnife.bind, before
 * initViews uses the fields.
 */
package lorriren.ui.feature.share;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.InsetNavigationBarBackgroundFrameLayout;
import lorriren.ui.widget.SearchToolbar;

public class ShareScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private ShareScreen target;

    public ShareScreen_ViewBinding(ShareScreen target, View source) {
        this.target = target;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", InsetNavigationBarBackgroundFrameLayout.class);
        target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_x, "field 'searchToolbar'", SearchToolbar.class);
        // maskView and searchBox are looked up untyped, so any View class satisfies them.
        target.maskView = Utils.findRequiredView(source, R.id.focus_view, "field 'maskView'");
        target.shareListView = Utils.findRequiredViewAsType(source, R.id.share_list, "field 'shareListView'", RecyclerView.class);
        // The stub must still be in the tree when binding runs, because initViews later replaces
        // it by inflating it.
        target.extraStub = Utils.findRequiredViewAsType(source, R.id.extra_stub, "field 'extraStub'", ViewStub.class);
        target.searchBox = Utils.findRequiredView(source, R.id.sub_toolbar, "field 'searchBox'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14972, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14972, new Class[0], Void.TYPE);
            return;
        }
        ShareScreen target = this.target;
        // Calling unbind twice throws here instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rootView = null;
        target.searchToolbar = null;
        target.maskView = null;
        target.shareListView = null;
        target.extraStub = null;
        target.searchBox = null;
    }
}
