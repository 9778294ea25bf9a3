/*
 * Binds a person cell's holder to its layout by id. The name, avatar, checkbox and num fields each
 * get a view that must exist in the inflated item, so a layout lacking any of the four fails at
 * bind time. Unbind nulls all four fields so the holder no longer refers to the old views.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class PeopleClusterListAdapter$PeopleViewHolder$$ViewBinder<T extends PeopleClusterListAdapter.PeopleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.avatar = null;
    target.checkBox = null;
    target.num = null;
  }
}
