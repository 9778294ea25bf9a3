/*
 * Binds the eight view fields of a BackupDirSettingAdapter.ContentViewHolder to views found by id
 * in an inflated row, and clears them again on unbind. The constructor does every lookup up front,
 * so a row layout that lacks any of these ids fails at binding time rather than when the field is
 * first used.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.common.ui.widget.SquareImageView;
import lorriren.ui.widget.SwitchItemLayout;

public class BackupDirSettingAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private BackupDirSettingAdapter.ContentViewHolder target;

  public BackupDirSettingAdapter$ContentViewHolder_ViewBinding(
      BackupDirSettingAdapter.ContentViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent, and the quoted field name is put into that
    // error message.
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.separateLine =
        Utils.findRequiredView(source, R.id.bottom_separate, "field 'separateLine'");
    target.albumImage =
        Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'",
            SquareImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle =
        Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.syncSwitcher =
        Utils.findRequiredViewAsType(source, R.id.sync_switch, "field 'syncSwitcher'",
            SwitchItemLayout.class);
    target.forceBackup = Utils.findRequiredView(source, R.id.backup_force, "field 'forceBackup'");
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field lets a second unbind call be detected and
    // rejected instead of doing nothing.
    BackupDirSettingAdapter.ContentViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.topLine = null;
    target.bottomLine = null;
    target.separateLine = null;
    target.albumImage = null;
    target.title = null;
    target.subTitle = null;
    target.syncSwitcher = null;
    target.forceBackup = null;
  }
}
