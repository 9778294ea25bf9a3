package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class SettingScreen$$ViewBinder<T extends lorriren.ui.screen.SettingScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Throws if the id is absent from the source view. The quoted field name appears only in that
    // error message. castView fails likewise when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.account_security_item, "field 'accountSecurityItem'");
    target.accountSecurityItem = view;
    view = finder.findRequiredView(source, R.id.secret_setting_item, "field 'secretSettingItem'");
    target.secretSettingItem = view;
    view = finder.findRequiredView(source, R.id.tv_secret_type, "field 'tvSecretType'");
    target.tvSecretType = finder.castView(view, R.id.tv_secret_type, "field 'tvSecretType'");
    view = finder.findRequiredView(source, R.id.dir_item, "field 'dirItem'");
    target.dirItem = view;
    view = finder.findRequiredView(source, R.id.sync_check, "field 'syncCheck'");
    target.syncCheck = finder.castView(view, R.id.sync_check, "field 'syncCheck'");
    view = finder.findRequiredView(source, R.id.sync_in_mobile_check_item, "field 'syncInMobileCheckItem'");
    target.syncInMobileCheckItem = view;
    view = finder.findRequiredView(source, R.id.sync_in_mobile_check, "field 'syncInMobileCheck'");
    target.syncInMobileCheck = finder.castView(view, R.id.sync_in_mobile_check, "field 'syncInMobileCheck'");
    view = finder.findRequiredView(source, R.id.about_item, "field 'aboutItem'");
    target.aboutItem = view;
    view = finder.findRequiredView(source, R.id.check_update_item, "field 'checkUpdateItem'");
    target.checkUpdateItem = view;
    view = finder.findRequiredView(source, R.id.current_version_text, "field 'currentVersionTextView'");
    target.currentVersionTextView = finder.castView(view, R.id.current_version_text, "field 'currentVersionTextView'");
    view = finder.findRequiredView(source, R.id.build, "field 'buildTextView'");
    target.buildTextView = finder.castView(view, R.id.build, "field 'buildTextView'");
    view = finder.findRequiredView(source, R.id.backup_dir_item, "field 'backupDirItem'");
    target.backupDirItem = view;
    view = finder.findRequiredView(source, R.id.logout_item, "field 'logoutItem'");
    target.logoutItem = view;
  }

  /**
   * Nulls every bound field. SettingScreen methods that touch its views will throw after this.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.accountSecurityItem = null;
    target.secretSettingItem = null;
    target.tvSecretType = null;
    target.dirItem = null;
    target.syncCheck = null;
    target.syncInMobileCheckItem = null;
    target.syncInMobileCheck = null;
    target.aboutItem = null;
    target.checkUpdateItem = null;
    target.currentVersionTextView = null;
    target.buildTextView = null;
    target.backupDirItem = null;
    target.logoutItem = null;
  }
}
