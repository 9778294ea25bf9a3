/*
 * Attaches a PickScreen's mosaic view, fast scroller and empty view from its root view, and
 * detaches them again on unbind.
 */
package lorriren.ui.feature.pick;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerViewFastScroller;

public class PickScreen_ViewBinding implements Unbinder {
    private PickScreen target;

    public PickScreen_ViewBinding(PickScreen target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // message names the field.
        target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        
        PickScreen target = this.target;
        // A second unbind fails instead of passing silently, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mosaicView = null;
        target.fastScroller = null;
        target.emptyView = null;
        
    }
}
