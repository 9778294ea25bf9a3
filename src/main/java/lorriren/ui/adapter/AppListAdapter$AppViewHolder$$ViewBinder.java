/*
 * Binds the app-row holder's title and image fields to the R.id.name and R.id.image views, casting
 * each to its field type, and nulls both on unbind. A missing id makes findRequiredView fail the
 * binding.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class AppListAdapter$AppViewHolder$$ViewBinder<T extends AppListAdapter$AppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'title'");
    target.title = finder.castView(view, R.id.name, "field 'title'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
  }
}
