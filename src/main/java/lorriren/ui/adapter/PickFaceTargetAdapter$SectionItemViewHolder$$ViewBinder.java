/*
 * Fills a SectionItemViewHolder's single header text view and nulls it again on unbind. A layout
 * without the section id makes bind fail with the given field description.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class PickFaceTargetAdapter$SectionItemViewHolder$$ViewBinder<T extends PickFaceTargetAdapter.SectionItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section, "field 'section'");
    target.section = finder.castView(view, R.id.section, "field 'section'");
  }

  @Override public void unbind(T target) {
    target.section = null;
  }
}
