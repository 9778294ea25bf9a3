/*
 * Connects BackupSettingController's three view fields to the backup settings layout. bind finds
 * each view by id as a required view, casts the two switch rows to SwitchItemLayout and the folder
 * row to LinearLayout, and stores them; unbind sets all three back to null.
 */
package lorriren.ui.controller;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.SwitchItemLayout;

public class BackupSettingController$$ViewBinder<T extends BackupSettingController> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alter_item_sync_check, "field 'syncCheck'");
    target.syncCheck = finder.castView(view, R.id.alter_item_sync_check, "field 'syncCheck'");
    view = finder.findRequiredView(source, R.id.alter_item_sync_in_mobile_check, "field 'syncMobileCheck'");
    target.syncMobileCheck = finder.castView(view, R.id.alter_item_sync_in_mobile_check, "field 'syncMobileCheck'");
    view = finder.findRequiredView(source, R.id.alter_item_backup_dir, "field 'backupDirItem'");
    target.backupDirItem = finder.castView(view, R.id.alter_item_backup_dir, "field 'backupDirItem'");
  }

  @Override public void unbind(T target) {
    target.syncCheck = null;
    target.syncMobileCheck = null;
    target.backupDirItem = null;
  }
}
