/*
 * Settings controller for backup. It inflates a fixed layout, binds its views, and connects two
 * switches to BackupManager2 in both directions. Values from the manager arrive through two Rx
 * subscriptions, which push the checked and enabled state into the switches. User toggles go back
 * out through listener helper objects that call this controller's package-private methods. Both
 * subscriptions are kept in one CompositeSubscription, filled in onViewCreated and cleared in
 * onDestroy.
 */
package lorriren.ui.feature.settings;

import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AccountManager;
import lorriren.ActivityResultParser;
import lorriren.Analytics2;
import lorriren.BackupDirLoader;
import rx.subscriptions.CompositeSubscription;
import lorriren.PreloadManager;
import lorriren.R;
import lorriren.Navigator2;
import rx.Subscription;
import lorriren.backup.BackupManager2;
import lorriren.model.data.DataStore;
import lorriren.presentation.ActivityHost;
import lorriren.presentation.BaseController;
import lorriren.ui.widget.SwitchItemLayout;

public class BackupSettingController extends BaseController {
  /**
   * Holds both manager subscriptions so that onDestroy can drop them together.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private BackupDirLoader modelProvider = new BackupDirLoader();
  private DataStore dataModel = modelProvider.load();

  @BindView(R.id.alter_item_sync_check) SwitchItemLayout syncCheck;
  @BindView(R.id.alter_item_sync_in_mobile_check) SwitchItemLayout syncMobileCheck;
  @BindView(R.id.sync_in_mobile_check_switch) SwitchCompat switchCompat;
  @BindView(R.id.alter_item_backup_dir) LinearLayout backupDirItem;
  @BindView(R.id.backup_layout) LinearLayout backupLayout;
  @BindView(R.id.alter_divider_sync_in_mobile) View syncMobileDivider;

  public BackupSettingController(ActivityHost host) {
    super(host);
  }

  @Override public int getLayoutId(Uri uri, Bundle arguments, Bundle savedInstanceState) {
    return R.layout.controller_backup_setting;
  }

  @Override public void onViewCreated(View view) {
    PreloadManager.getInstance()
        .attach(getHost().getActivity(), view);
    // Binding must happen before any listener below is set, because every @BindView field is null
    // until then.
    ButterKnife.bind(this, view);
    getHost().setTitle(R.string.settings_section_syncSettings_title);
    backupDirItem.setOnClickListener(new BackupDirClickListener(this));
    // Each value emitted for the mobile-sync setting goes to updateSyncMobileCheck through
    // SyncMobileConsumer.
    Subscription syncMobileSubscription = BackupManager2.getInstance().observeMobileSyncEnabled().subscribe(new SyncMobileConsumer(this));
    subscriptions.add(syncMobileSubscription);
    syncCheck.setOnCheckedChangeListener(new SyncCheckChangeListener(this));
    // Each value emitted for the main sync setting goes to updateSyncEnabled through SyncConsumer.
    Subscription syncSubscription = BackupManager2.getInstance().observeSyncEnabled().subscribe(new SyncConsumer(this));
    subscriptions.add(syncSubscription);
    syncMobileCheck.setOnCheckedChangeListener(new MobileCheckChangeListener(this));
    new SyncCardListener(this);
  }

  final void onSyncCardClick(View view1) {
    Analytics2.trackSettings("enter", "SyncCard");
    Navigator2.openSyncCard(getHost().getActivity(), false);
  }

  final void updateSyncMobileCheck(Boolean o) throws Exception {
    syncMobileCheck.setChecked(o);
  }

  /**
   * Logs one event when switched off and two when switched on. It then updates the backup section
   * and passes the new value, with the current session model, to updateAutoBackup.
   */
  final void onSyncCheckChanged(CompoundButton button, boolean check) {
    if (!check) {
      Analytics2.trackBackup("close_auto_backup_alert");
    } else {
      Analytics2.trackBackup("open_auto_backup_alert");
      Analytics2.trackBackup("showBackupSettingItem");
    }
    updateBackupLayout(check);
    ActivityResultParser.updateAutoBackup(AccountManager.getSessionModel(), check);
  }

  /**
   * Runs for every value the sync observable emits. It dims or restores the backup section,
   * mirrors the value into the main switch, and enables or disables the mobile-data switch and its
   * item, so the mobile option can only be edited while sync is on.
   */
  final void updateSyncEnabled(Boolean o) throws Exception {
    updateBackupLayout(o);
    syncCheck.setChecked(o);
    switchCompat.setEnabled(o);
    syncMobileCheck.setEnabled(o);
  }

  final void onSyncMobileCheckChanged(CompoundButton compoundButton, boolean check) {
    setBackupEnabled(check);
  }

  @Override public void onStart() {
    super.onStart();

  }

  /**
   * Forwards the mobile-data choice straight to the manager singleton without touching any view.
   */
  private void setBackupEnabled(boolean enabled) {
    BackupManager2.getInstance()
        .setMobileSyncEnabled(enabled);
  }

  /**
   * A disabled section stays visible but is drawn faded, and the directory row stops taking
   * clicks; for example, false gives alpha 0.4, clickable false and enabled false, while true
   * restores alpha 1.
   */
  private void updateBackupLayout(boolean enabled) {
    backupLayout.setAlpha(enabled ? 1f : 0.4f);
    backupDirItem.setClickable(enabled);
    backupDirItem.setEnabled(enabled);
  }

  final void onAddSpaceClick(View view) {
    Navigator2.openAddSpace(getHost().getActivity(), "backupSettingPageAddSpace");
    Analytics2.trackSpace("clickAddSpace");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // clear() unsubscribes both manager streams, so they no longer call into this controller's
    // views once it is destroyed.
    subscriptions.clear();
  }
}
