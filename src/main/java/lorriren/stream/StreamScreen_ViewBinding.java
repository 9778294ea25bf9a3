/*
 * Binds the four views StreamScreen uses: the constructor looks each one up by id in source and
 * stores it in the target's fields, failing when a view is missing or has the wrong type. unbind
 * clears those fields and can run only once.
 */
package lorriren.stream;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerViewFastScroller;

public class StreamScreen_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect patchRedirect;
    private StreamScreen target;

    public StreamScreen_ViewBinding(StreamScreen target, View source) {
        this.target = target;

        target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
        target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    }

    @Override
    public void unbind() {
        // When a patch is registered for unbind, this check hands the call to it and the normal
        // unbinding is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9577, new Class[0], Void.TYPE);
            return;
        }
        StreamScreen target = this.target;
        // target is nulled by the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mosaicView = null;
        target.emptyView = null;
        target.fastScroller = null;
        target.mosaicLayout = null;
    }
}
