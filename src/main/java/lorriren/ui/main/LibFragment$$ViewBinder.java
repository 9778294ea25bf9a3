/*
 * Fills the five view fields of a LibFragment from an inflated view tree. bind looks up each id
 * through the Finder, which fails when a required view is absent, then casts the view to the
 * field's type and stores it. unbind sets the same fields back to null, so the fragment stops
 * holding views that belong to a destroyed layout.
 */
package lorriren.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ViewScaleSwitcher;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.month.MonthMosaicView;

import tc.lorriren.R;

public class LibFragment$$ViewBinder<T extends LibFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each id is found and then cast under the same
        // description string, so a failure names the field it was meant for.
        View view;
        view = finder.findRequiredView(source, R.id.view_scale_switcher, "field 'switcher'");
        target.switcher = finder.castView(view, R.id.view_scale_switcher, "field 'switcher'");
        view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
        target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
        view = finder.findRequiredView(source, R.id.month_mosaic_view, "field 'monthMosaicView'");
        target.monthMosaicView = finder.castView(view, R.id.month_mosaic_view, "field 'monthMosaicView'");
        view = finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'");
        target.fastScroller = finder.castView(view, R.id.fast_scroller, "field 'fastScroller'");
        view = finder.findRequiredView(source, R.id.lib_root, "field 'libRoot'");
        target.libRoot = finder.castView(view, R.id.lib_root, "field 'libRoot'");
    }

    @Override
    public void unbind(T target) {
        target.switcher = null;
        target.mosaicView = null;
        target.monthMosaicView = null;
        target.fastScroller = null;
        target.libRoot = null;
    }
}
