/*
 * Fills a cluster row's avatar and checkBox from the row views with ids avatar and checkbox,
 * failing if either is missing, and unbind sets both back to null.
 */
package lorriren.ui.feature.face;

import butterknife.ButterKnife;

import lorriren.R;

public class PeopleClusterListAdapter$PeopleClusterViewHolder$$ViewBinder<T extends PeopleClusterListAdapter.PeopleClusterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.avatar = finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
    target.checkBox = finder.castView(finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'"), R.id.checkbox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.checkBox = null;
  }
}
