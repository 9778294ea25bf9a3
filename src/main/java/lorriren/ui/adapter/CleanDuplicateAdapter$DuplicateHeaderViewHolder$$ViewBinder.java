/*
 * Finds the section TextView by id in the source, casts it and stores it on a
 * DuplicateHeaderViewHolder; unbind clears the field, and a missing id makes findRequiredView
 * fail, naming the field.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class CleanDuplicateAdapter$DuplicateHeaderViewHolder$$ViewBinder<T extends CleanDuplicateAdapter.DuplicateHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.section, "field 'section'");
        target.section = finder.castView(view, R.id.section, "field 'section'");
    }

    @Override
    public void unbind(T target) {
        target.section = null;
    }
}
