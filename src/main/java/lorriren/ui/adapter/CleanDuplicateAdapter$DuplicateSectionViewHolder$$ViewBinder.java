/*
 * Extends the mosaic section holder binder: bind lets the parent run first, then finds the delete
 * button by id and stores it as a plain View; unbind also calls the parent first, then clears it.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.ui.widget.mosaic.MosaicAdapter$MosaicSectionViewHolder$$ViewBinder;

import tc.lorriren.R;

public class CleanDuplicateAdapter$DuplicateSectionViewHolder$$ViewBinder<T extends CleanDuplicateAdapter.DuplicateSectionViewHolder> extends MosaicAdapter$MosaicSectionViewHolder$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
        target.deleteBtn = view;
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        target.deleteBtn = null;
    }
}
