/*
 * Extends the mosaic media holder binder: bind lets the parent run first, then finds the best
 * indicator and scale button by id and stores them as plain Views, and unbind clears the parent's
 * fields before these two.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.ui.widget.mosaic.MosaicAdapter$MosaicMediaViewHolder$$ViewBinder;

import tc.lorriren.R;

public class CleanDuplicateAdapter$DuplicateMediaViewHolder$$ViewBinder<T extends CleanDuplicateAdapter.DuplicateMediaViewHolder> extends MosaicAdapter$MosaicMediaViewHolder$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the fields the holder inherits from MosaicMediaViewHolder are handled by
        // the binder of that type.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.best_indicator, "field 'bestIndicator'");
        target.bestIndicator = view;
        view = finder.findRequiredView(source, R.id.scale_btn, "field 'scaleBtn'");
        target.scaleBtn = view;
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        target.bestIndicator = null;
        target.scaleBtn = null;
    }
}
