/*
 * Looks up each of GuestPhotosFragment's five bound views by id in the given root and assigns it
 * to the matching field. Lookups go through findRequiredViewAsType, so a missing id or a view of
 * the wrong type fails during binding rather than at first use.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.presentation.widget.ViewScaleSwitcher;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.month.MonthMosaicView;

public class GuestPhotosFragment_ViewBinding implements Unbinder {
    private GuestPhotosFragment target;

    public GuestPhotosFragment_ViewBinding(GuestPhotosFragment target, View source) {
        this.target = target;

        target.switcher = Utils.findRequiredViewAsType(source, R.id.view_scale_switcher, "field 'switcher'", ViewScaleSwitcher.class);
        target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
        target.monthMosaicView = Utils.findRequiredViewAsType(source, R.id.month_mosaic_view, "field 'monthMosaicView'", MonthMosaicView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
        target.libRoot = Utils.findRequiredViewAsType(source, R.id.lib_root, "field 'libRoot'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        GuestPhotosFragment target = this.target;
        // Clearing the stored target first makes unbind one-shot: a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views that belong to a destroyed
        // view hierarchy.
        target.switcher = null;
        target.mosaicView = null;
        target.monthMosaicView = null;
        target.fastScroller = null;
        target.libRoot = null;
    }
}
