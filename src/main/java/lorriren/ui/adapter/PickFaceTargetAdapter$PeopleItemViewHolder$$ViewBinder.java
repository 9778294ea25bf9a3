/*
 * Fills a PeopleItemViewHolder's avatar image, name text and divider from the row layout, and
 * nulls those fields again on unbind. findRequiredView fails with the given field description when
 * an id is absent from the layout.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class PickFaceTargetAdapter$PeopleItemViewHolder$$ViewBinder<T extends PickFaceTargetAdapter.PeopleItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // The divider stays a plain View, so it needs no cast.
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.divider = null;
  }
}
