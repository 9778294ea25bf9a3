/*
 * Fills the screen's stateIndicator from the view with id state_content, failing if absent, and
 * unbind sets it back to null so the screen drops the view.
 */
package lorriren.ui.feature.face;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestPeopleClusterListScreen$$ViewBinder<T extends GuestPeopleClusterListScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.stateIndicator = finder.castView(finder.findRequiredView(source, R.id.state_content, "field 'stateIndicator'"), R.id.state_content, "field 'stateIndicator'");
  }

  @Override public void unbind(T target) {
    target.stateIndicator = null;
  }
}
