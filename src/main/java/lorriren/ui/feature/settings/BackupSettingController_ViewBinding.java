/*
 * Binds BackupSettingController's six view fields by resource id and later clears them. The
 * constructor fills the fields from the given root view. unbind may be called only once, and
 * afterwards every one of those controller fields is null.
 */
package lorriren.ui.feature.settings;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.SwitchItemLayout;

public class BackupSettingController_ViewBinding implements Unbinder {
  private BackupSettingController target;

  public BackupSettingController_ViewBinding(BackupSettingController target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, when the id is missing or the
    // view has another type, so a layout change shows up at bind time.
    target.syncCheck = Utils.findRequiredViewAsType(source, R.id.alter_item_sync_check, "field 'syncCheck'", SwitchItemLayout.class);
    target.syncMobileCheck = Utils.findRequiredViewAsType(source, R.id.alter_item_sync_in_mobile_check, "field 'syncMobileCheck'", SwitchItemLayout.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sync_in_mobile_check_switch, "field 'switchCompat'", SwitchCompat.class);
    target.backupDirItem = Utils.findRequiredViewAsType(source, R.id.alter_item_backup_dir, "field 'backupDirItem'", LinearLayout.class);
    target.backupLayout = Utils.findRequiredViewAsType(source, R.id.backup_layout, "field 'backupLayout'", LinearLayout.class);
    // This field is a plain View, so only its presence is checked, not its type.
    target.syncMobileDivider = Utils.findRequiredView(source, R.id.alter_divider_sync_in_mobile, "field 'syncMobileDivider'");
  }

  @Override
  public void unbind() {
    BackupSettingController target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncCheck = null;
    target.syncMobileCheck = null;
    target.switchCompat = null;
    target.backupDirItem = null;
    target.backupLayout = null;
    target.syncMobileDivider = null;
  }
}
