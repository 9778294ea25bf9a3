/*
 * Connects BackupDetailInfoScreen's view fields to the views under a source view and later clears
 * them. ButterKnife.bind in the screen pairs the screen with this class, which looks up every
 * field by its layout id and type. unbind drops the target and nulls each field so the views can
 * be released, and it can succeed only once.
 */
package lorriren.ui.feature.settings;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

/**
 * Holds the bound screen until unbind; null afterwards marks the bindings as cleared.
 */
public class BackupDetailInfoScreen_ViewBinding implements Unbinder {
  private BackupDetailInfoScreen target;

  public BackupDetailInfoScreen_ViewBinding(BackupDetailInfoScreen target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails with an exception naming the field from the
    // quoted text, and the AsType variants also check the view's class, so layout changes to these
    // ids show up here.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.backup_status_card, "field 'cardView'", BackupStatusCardView.class);
    target.backupDoneInfo = Utils.findRequiredView(source, R.id.rl_backup_done_info, "field 'backupDoneInfo'");
    target.backupDoneTitle = Utils.findRequiredViewAsType(source, R.id.tv_backup_done_title, "field 'backupDoneTitle'", TextView.class);
    target.backupDoneDes = Utils.findRequiredViewAsType(source, R.id.tv_backup_done_des, "field 'backupDoneDes'", TextView.class);
    target.backupErrorInfo = Utils.findRequiredView(source, R.id.rl_backup_error_info, "field 'backupErrorInfo'");
    target.backupErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_backup_error_title, "field 'backupErrorTitle'", TextView.class);
    target.backupErrorDes = Utils.findRequiredViewAsType(source, R.id.tv_backup_error_des, "field 'backupErrorDes'", TextView.class);
    target.notBackupInfo = Utils.findRequiredView(source, R.id.rl_no_backup_info, "field 'notBackupInfo'");
    target.notBackupTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_backup_title, "field 'notBackupTitle'", TextView.class);
    target.notBackupDes = Utils.findRequiredViewAsType(source, R.id.tv_no_backup_des, "field 'notBackupDes'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.nobackup_progressBar, "field 'progressBar'", ProgressBar.class);
    target.backupDoingView = Utils.findRequiredViewAsType(source, R.id.backup_doing_view, "field 'backupDoingView'", BackupDoingView.class);
    target.tvBackupDoing = Utils.findRequiredViewAsType(source, R.id.tv_backup_doing_info, "field 'tvBackupDoing'", TextView.class);
    target.bottomLy = Utils.findRequiredView(source, R.id.bottom_ly, "field 'bottomLy'");
    target.volumeInfoTextView = Utils.findRequiredViewAsType(source, R.id.volume_info, "field 'volumeInfoTextView'", TextView.class);
    target.volumeProgress = Utils.findRequiredViewAsType(source, R.id.volume_progress, "field 'volumeProgress'", ProgressBar.class);
    target.btnAchievement = Utils.findRequiredViewAsType(source, R.id.btn_achievement, "field 'btnAchievement'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupDetailInfoScreen target = this.target;
    // A second unbind throws instead of clearing silently, because the first one set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added to one list needs adding
    // to the other.
    target.rootView = null;
    target.toolbar = null;
    target.cardView = null;
    target.backupDoneInfo = null;
    target.backupDoneTitle = null;
    target.backupDoneDes = null;
    target.backupErrorInfo = null;
    target.backupErrorTitle = null;
    target.backupErrorDes = null;
    target.notBackupInfo = null;
    target.notBackupTitle = null;
    target.notBackupDes = null;
    target.progressBar = null;
    target.backupDoingView = null;
    target.tvBackupDoing = null;
    target.bottomLy = null;
    target.volumeInfoTextView = null;
    target.volumeProgress = null;
    target.btnAchievement = null;
  }
}
