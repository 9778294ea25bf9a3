/*
 * Fills a person row's name, avatar, checkBox and num fields from the views with matching ids,
 * failing on any missing view, and unbind nulls all four. These ids must exist in the row layout
 * PeopleViewHolder inflates, or its constructor fails when it binds.
 */
package lorriren.ui.feature.face;

import butterknife.ButterKnife;

import lorriren.R;

public class PeopleClusterListAdapter$PeopleViewHolder$$ViewBinder<T extends PeopleClusterListAdapter.PeopleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.avatar = finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
    target.checkBox = finder.castView(finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'"), R.id.checkbox, "field 'checkBox'");
    target.num = finder.castView(finder.findRequiredView(source, R.id.num, "field 'num'"), R.id.num, "field 'num'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.avatar = null;
    target.checkBox = null;
    target.num = null;
  }
}
