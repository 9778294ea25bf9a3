/*
 * Binds a Share2StreamScreen to a view tree. The constructor looks up the toolbar, list, mask
 * layer and search box under source and stores them in the screen's fields. unbind nulls those
 * fields and drops the target, so a second unbind throws.
 */
package lorriren.ui.feature.share;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.FuzzyGrepSearchBox2;

public class Share2StreamScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Share2StreamScreen target;

    public Share2StreamScreen_ViewBinding(Share2StreamScreen target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.streamListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'streamListView'", RecyclerView.class);
        // mask is a plain View, so unlike the other three lookups this one needs no type check.
        target.mask = Utils.findRequiredView(source, R.id.mask_layer, "field 'mask'");
        target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", FuzzyGrepSearchBox2.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a registered replacement for this method, the replacement runs
        // and the clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14873, new Class[0], Void.TYPE);
            return;
        }
        Share2StreamScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Marks this binding as used up, so any later unbind throws from the check above.
        this.target = null;

        target.toolbar = null;
        target.streamListView = null;
        target.mask = null;
        target.searchBox = null;
    }
}
