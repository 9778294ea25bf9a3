/*
 * Binds BackupStatusCardView's six view fields by resource id and later clears them. The
 * constructor looks up each view under the given source view and fails if one is missing or has
 * the wrong type. unbind nulls the same fields and may run only once.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class BackupStatusCardView_ViewBinding implements Unbinder {
  private BackupStatusCardView target;

  public BackupStatusCardView_ViewBinding(BackupStatusCardView target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message raised when a lookup fails.
    target.turnOnBackup = Utils.findRequiredViewAsType(source, R.id.tv_status_start_action, "field 'turnOnBackup'", TextView.class);
    target.addQuota = Utils.findRequiredViewAsType(source, R.id.tv_status_add_quota, "field 'addQuota'", TextView.class);
    target.rlStatusInfo = Utils.findRequiredViewAsType(source, R.id.rl_status_info, "field 'rlStatusInfo'", RelativeLayout.class);
    target.statusDes = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'statusDes'", TextView.class);
    target.statusSubDes = Utils.findRequiredViewAsType(source, R.id.tv_status_sub_title, "field 'statusSubDes'", TextView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.iv_status_icon, "field 'statusIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BackupStatusCardView target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.turnOnBackup = null;
    target.addQuota = null;
    target.rlStatusInfo = null;
    target.statusDes = null;
    target.statusSubDes = null;
    target.statusIcon = null;
  }
}
