/*
 * Binds the label and icon views of a share-channel row into a ShareViewHolder, failing if either
 * id is missing. unbind clears both fields.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class SelectContactAdapter$ShareViewHolder$$ViewBinder<T extends SelectContactAdapter.ShareViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.icon = null;
  }
}
