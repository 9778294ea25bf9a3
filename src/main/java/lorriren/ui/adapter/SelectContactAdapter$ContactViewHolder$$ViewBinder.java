/*
 * Binds the name, phone and checkbox views of a contact row into a ContactViewHolder. bind looks
 * up each id in the source view and casts it into the matching field, failing on the first id that
 * is missing. unbind nulls the same three fields.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class SelectContactAdapter$ContactViewHolder$$ViewBinder<T extends SelectContactAdapter.ContactViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  /**
   * Clears every field bind set, so the holder stops referencing the row's views.
   */
  @Override
  public void unbind(T target) {
    target.name = null;
    target.phone = null;
    target.checkbox = null;
  }
}
