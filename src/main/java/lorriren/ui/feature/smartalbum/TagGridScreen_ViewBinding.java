/*
 * Binds TagGridScreen's grid, pinned bar and empty view to views looked up by id under the given
 * root, failing with the quoted field name if an id is missing. unbind nulls the same three
 * fields.
 */
package lorriren.ui.feature.smartalbum;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.notify.PinnedBar;

public class TagGridScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TagGridScreen target;

    public TagGridScreen_ViewBinding(TagGridScreen target, View source) {
        this.target = target;

        target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
        target.pinnedBar = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'pinnedBar'", PinnedBar.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15183, new Class[0], Void.TYPE);
            return;
        }
        TagGridScreen target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mosaicView = null;
        target.pinnedBar = null;
        target.emptyView = null;
    }
}
