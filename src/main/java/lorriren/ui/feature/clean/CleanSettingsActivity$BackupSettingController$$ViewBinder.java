/*
 * Fills the controller's cleanCheck field from the view with id clean_check_item, failing if that
 * view is absent, and unbind sets the field back to null so the controller stops holding the view.
 */
package lorriren.ui.feature.clean;

import butterknife.ButterKnife;

import lorriren.R;

public class CleanSettingsActivity$BackupSettingController$$ViewBinder<T extends CleanSettingsActivity.BackupSettingController> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.cleanCheck = finder.castView(finder.findRequiredView(source, R.id.clean_check_item, "field 'cleanCheck'"), R.id.clean_check_item, "field 'cleanCheck'");
  }

  @Override public void unbind(T target) {
    target.cleanCheck = null;
  }
}
