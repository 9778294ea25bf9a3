/*
 * Copies views from an inflated layout into the fields of a SlimSettingActivity, or a subclass of
 * it, and later clears them. The constructor looks up each view by id through Butterknife's Utils.
 * unbind resets the same eight fields and then forgets the target.
 */
package lorriren.ui.feature.clean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.SwitchItemLayout;

public class SlimSettingActivity_ViewBinding<T extends SlimSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: if an id is missing from source, or the view has the wrong type,
   * Butterknife throws, and the quoted field text names the field in the message.
   */
  public SlimSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The AsType calls cast the view to the field's widget class; the plain findRequiredView calls
    // return a bare View.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    target.noSpaceCheckItem = Utils.findRequiredView(source, R.id.no_space_check_item, "field 'noSpaceCheckItem'");
    target.noSpaceCheckIcon = Utils.findRequiredView(source, R.id.no_space_check, "field 'noSpaceCheckIcon'");
    target.afterBackupCheckItem = Utils.findRequiredView(source, R.id.after_backup_check_item, "field 'afterBackupCheckItem'");
    target.afterBackupCheckIcon = Utils.findRequiredView(source, R.id.after_backup_check, "field 'afterBackupCheckIcon'");
    target.autoSlimOption = Utils.findRequiredView(source, R.id.auto_slim_option, "field 'autoSlimOption'");
    target.autoSlimSwitcherItem = Utils.findRequiredViewAsType(source, R.id.auto_slim_switcher_item, "field 'autoSlimSwitcherItem'", SwitchItemLayout.class);
    target.keepSlimPhotoSwitcherItem = Utils.findRequiredViewAsType(source, R.id.keep_slim_photo_switcher_item, "field 'keepSlimPhotoSwitcherItem'", SwitchItemLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently writing nulls into an activity that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.noSpaceCheckItem = null;
    target.noSpaceCheckIcon = null;
    target.afterBackupCheckItem = null;
    target.afterBackupCheckIcon = null;
    target.autoSlimOption = null;
    target.autoSlimSwitcherItem = null;
    target.keepSlimPhotoSwitcherItem = null;

    // Clearing the target is what makes a repeated unbind reach the guard above.
    this.target = null;
  }
}
