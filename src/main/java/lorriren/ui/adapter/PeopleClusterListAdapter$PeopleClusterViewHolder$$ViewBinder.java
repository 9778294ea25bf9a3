/*
 * Binds a cluster cell's holder to its layout: the avatar and checkbox fields get the views with
 * ids avatar and checkbox, and binding throws if either is missing. Unbind sets both fields to
 * null.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class PeopleClusterListAdapter$PeopleClusterViewHolder$$ViewBinder<T extends PeopleClusterListAdapter.PeopleClusterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.checkBox = null;
  }
}
