/*
 * Copies the five views that GuestDirScreen needs from an inflated view tree into its fields by
 * layout id, and clears them again in unbind. ButterKnife.bind(this, rootView) in the screen's
 * constructor is what runs bind.
 */
package lorriren.ui.feature.local;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ShareBar;

public class GuestDirScreen$$ViewBinder<T extends GuestDirScreen> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, final Object source) {
        // findRequiredView fails with the quoted field description if the id is missing, and
        // castView reports the same description if the view has another type, so a layout mismatch
        // shows up at bind time.
        target.toolbar = (ExToolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.editToolbar = (ExToolbar) finder.castView((View) finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
        target.mosaicView = (MosaicView) finder.castView((View) finder.findRequiredView(source, R.id.grid_view, "field 'mosaicView'"), R.id.grid_view, "field 'mosaicView'");
        target.shareBar = (ShareBar) finder.castView((View) finder.findRequiredView(source, R.id.share_bar, "field 'shareBar'"), R.id.share_bar, "field 'shareBar'");
        target.fastScroller = (RecyclerViewFastScroller) finder.castView((View) finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'"), R.id.fast_scroller, "field 'fastScroller'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the screen's view fields are null and must not be used.
        target.toolbar = null;
        target.editToolbar = null;
        target.mosaicView = null;
        target.shareBar = null;
        target.fastScroller = null;
    }
}
