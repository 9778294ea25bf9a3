/*
 * Binds a ShareAppScreen to views found in a given view tree. The constructor looks up three
 * required views and writes them into the target's fields. unbind clears those fields and drops
 * the target reference, and it may run only once per instance.
 */
package lorriren.ui.feature.share;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.InsetNavigationBarBackgroundFrameLayout;

public class ShareAppScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private ShareAppScreen target;

    public ShareAppScreen_ViewBinding(ShareAppScreen target, View source) {
        this.target = target;
        // Each lookup throws at once, naming the field, if the id is absent; typed lookups also
        // throw if the view has another class. progress uses the untyped lookup, so any View
        // satisfies it.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", InsetNavigationBarBackgroundFrameLayout.class);
        target.shareListView = Utils.findRequiredViewAsType(source, R.id.share_list, "field 'shareListView'", RecyclerView.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // When a Robust patch is installed for this method, the call goes to the patch and the
        // body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14918, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14918, new Class[0], Void.TYPE);
            return;
        }
        ShareAppScreen target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rootView = null;
        target.shareListView = null;
        target.progress = null;
    }
}
