/*
 * A compact card that draws the current backup state from BackupManager2 as an icon, a title, an
 * optional subtitle and, in type 1 mode, action links. It loads a GIF that serves as the
 * in-progress icon, then draws the manager's current status once inflation finishes. Callers
 * redraw it later through showStatus. setType switches to a bold style without the arrow and
 * decides whether the action and tap listeners can be set, so it must be called before those
 * setters.
 */
package lorriren.ui.feature.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.Navigator;
import lorriren.R;
import lorriren.SpeedFormatter;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class BackupStatusCardView extends LinearLayout {

  @BindView(R.id.tv_status_title) TextView statusDes;
  @BindView(R.id.iv_status_icon) ImageView statusIcon;
  @BindView(R.id.tv_status_start_action) TextView turnOnBackup;
  @BindView(R.id.tv_status_sub_title) TextView statusSubDes;
  @BindView(R.id.rl_status_info) RelativeLayout rlStatusInfo;
  @BindView(R.id.tv_status_add_quota) TextView addQuota;
  private GifDrawable animation;
  /**
   * Any value other than 1 keeps the plain style; 2 is only the starting value.
   */
  private int type = 2;

  public BackupStatusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.backup_status_card, this);
    ButterKnife.bind(this);
  }

  public BackupStatusCardView(Context context) {
    this(context, null);
  }

  public BackupStatusCardView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  private void refreshStatus() {
    showStatus(BackupManager2.getInstance()
        .getStatus(), BackupManager2.getInstance()
        .isBackupEnabled());
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    try {
      // The GIF plays at double speed and is shown whenever showStatus ends without a static icon.
      animation = new GifDrawable(this.getContext().getResources(), R.drawable.icon_back_doing);
      animation.setSpeed(2.0F);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Runs after the constructor has inflated and bound the children, so the views are ready for
    // this first draw.
    refreshStatus();
  }

  public void setType(int type) {
    this.type = type;
    if (type == 1) {
      statusDes.getPaint().setFakeBoldText(true);
      turnOnBackup.getPaint().setFakeBoldText(true);
      addQuota.getPaint().setFakeBoldText(true);
      findViewById(R.id.iv_arrow).setVisibility(View.GONE);
    }
  }

  public void showStatus(BackupStatus backupStatus, boolean backupEnabled) {
    if (backupStatus == null) {
      return;
    }
    String text = "";
    int icon = -1;
    // Every call first resets visibility to just the title and icon, so each branch shows only
    // what it needs and nothing is left over from the previous state.
    statusDes.setVisibility(View.VISIBLE);
    statusIcon.setVisibility(View.VISIBLE);
    addQuota.setVisibility(View.GONE);
    turnOnBackup.setVisibility(View.GONE);
    statusSubDes.setVisibility(View.GONE);
    if (this.type == 1) {
      // Drops any tap handler installed by an earlier failed state; the failed branch installs it
      // again if the state is still failed.
      this.setOnClickListener(null);
    }
    int backupCode = backupStatus.getState();
    switch (backupCode) {
    case 0:
    // States 0 and 5 share one branch. With backup enabled and an account logged in, the card
    // reads as complete; otherwise it reads as not open and, in type 1 mode, shows the turn-on
    // link.
    case 5:
      animation.stop();
      if (!isBackupActive(backupEnabled)) {
        text = getContext().getString(R.string.settings_backup_not_open);
        icon = R.drawable.backup_off;
        if (this.type == 1) {
          turnOnBackup.setVisibility(View.VISIBLE);
        }
        break;
      }
      text = getContext().getString(R.string.settings_backup_complete);
      icon = R.drawable.backup_completed;
      break;
    // icon stays -1 here, so the running GIF is shown, with the remaining count in the title and
    // the formatted speed underneath.
    case 1: // syncing
      animation.start();
      text = getContext().getResources()
          .getString(R.string.sync_syncingNotification_description, backupStatus.getRemainingCount());
      statusSubDes.setVisibility(View.VISIBLE);
      statusSubDes.setText(SpeedFormatter.format(backupStatus.getSpeed()));
      break;
    case 4: // failed
      animation.stop();
      text = getContext().getResources()
          .getString(R.string.settings_backup_error_result, backupStatus.getErrorCount());
      icon = R.drawable.backup_error;
      if (type == 1) {
        setOnClickListener(v -> {
          Analytics2.trackBackupCard("clickBackupErrorCard");
          Navigator.showSyncResult(getContext(), true);
        });
      }
      break;
    case 3: // paused
      animation.stop();
      statusSubDes.setVisibility(View.VISIBLE);
      statusSubDes.setText(getContext().getResources()
          .getString(R.string.library_pinnedBar_batteryIsLow_subtitle, backupStatus.getRemainingCount()));
      // The bits are tested from the lowest upward and the first one set wins. For example,
      // pauseCode 6 has bits 2 and 4 set and takes the first branch, while 1 or 0 reaches the
      // final else.
      int pauseCode = backupStatus.getPauseReasons();
      if ((pauseCode & 2) > 0) {
        text = getContext().getString(R.string.settings_backup_pause_for_wait_wifi);
        icon = R.drawable.backup_stop;
      } else if ((pauseCode & 4) > 0) {
        text = getContext().getString(R.string.library_pinnedBar_isNotConnected_title);
        icon = R.drawable.backup_stop;
      } else if ((pauseCode & 8) > 0) {
        text = getContext().getString(R.string.library_pinnedBar_batteryIsLow_title);
        icon = R.drawable.backup_stop;
      } else if ((pauseCode & 0x10) > 0) {
        text = getContext().getString(R.string.settings_backup_pause_for_not_enough_capacity);
        icon = R.drawable.backup_error;
        // For this case the remaining-count subtitle is hidden again, and in type 1 mode the
        // add-quota link replaces the turn-on link.
        statusSubDes.setVisibility(View.GONE);
        if (type == 1) {
          turnOnBackup.setVisibility(View.GONE);
          addQuota.setVisibility(View.VISIBLE);
        }
      } else {
        text = getContext().getString(R.string.library_pinnedBar_willSync);
        icon = R.drawable.backup_stop;
      }
      break;
    // Any other state leaves text empty and icon at -1, so the title is blanked and the GIF is
    // shown without being started or stopped.
    default:
    }
    statusDes.setText(text);
    // An icon of -1 means no static icon was chosen, which selects the GIF.
    statusIcon.setImageDrawable(icon == -1 ? animation : this.getContext()
        .getResources()
        .getDrawable(icon));
  }

  private static boolean isBackupActive(boolean backupEnabled) {
    return backupEnabled && AccountManager.getInstance()
        .isLoggedIn();
  }

  /**
   * Ignored unless type is 1, so setType must be called first.
   */
  public void setTurnOnBackupOnClickListener(View.OnClickListener listener) {
    if (type == 1) {
      turnOnBackup.setOnClickListener(listener);
    }
  }

  public void setAddQuotaOnClickListener(View.OnClickListener listener) {
    // Same rule as the turn-on link: the listener is attached only in type 1 mode.
    if (type == 1) {
      addQuota.setOnClickListener(listener);
    }
  }
}
