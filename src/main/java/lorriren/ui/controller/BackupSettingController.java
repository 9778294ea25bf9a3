/*
 * Runs the backup settings screen: one switch turns backup on or off, a second allows backup over
 * mobile data, and a row opens the folder picker. Each switch change is passed to a
 * BackupPresenter created in the constructor. Turning backup off first asks for confirmation. The
 * mobile switch is disabled when backup is turned off and enabled again when backup stays on or is
 * turned on. The listeners are attached before the switches are set from the presenter's stored
 * values.
 */
package lorriren.ui.controller;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.functions.Action1;

import lorriren.R;
import lorriren.presentation.BaseController;
import lorriren.presentation.ControllerContext;
import lorriren.presentation.presenter.BackupPresenter;
import lorriren.ui.widget.SwitchItemLayout;

import lorriren.common.ui.dialog.BackupService;

public class BackupSettingController extends BaseController {

    @Bind(R.id.alter_item_sync_check)
    SwitchItemLayout syncCheck;
    @Bind(R.id.alter_item_sync_in_mobile_check)
    SwitchItemLayout syncMobileCheck;
    @Bind(R.id.alter_item_backup_dir)
    LinearLayout backupDirItem;

    private BackupPresenter backupPresenter;

    public BackupSettingController(ControllerContext context) {
        super(context);
        backupPresenter = new BackupPresenter();
    }

    @Override
    public int getLayoutId(Uri uri, Bundle extra, Bundle arg) {
        return R.layout.controller_backup_setting;
    }

    @Override
    public void onViewCreated(View view) {
        ButterKnife.bind(this, view);
        getControllerContext().setTitle(R.string.backup_settings);

        syncCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // Unchecking does not turn backup off at once; the result of the confirmation
                    // dialog decides.
                    BackupService.confirmDisableBackup(getControllerContext().getActivity()).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onBackupAllowed((Boolean) o);
                        }

                        public void onBackupAllowed(Boolean allowed) {
                            if (allowed) {
                                // When the user confirms, backup is turned off in the presenter
                                // and the mobile-data switch is disabled to match.
                                backupPresenter.setSyncEnabled(false);
                                syncMobileCheck.setEnabled(false);
                            } else {
                                // Backup stays on, so the switch is checked again.
                                syncCheck.setChecked(true);
                                syncMobileCheck.setEnabled(true);
                            }
                        }
                    });
                } else {
                    backupPresenter.setSyncEnabled(true);
                    syncMobileCheck.setEnabled(true);
                }
            }
        });

        syncMobileCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The mobile-data choice goes to the presenter on each toggle, separately from the
                // backup switch.
                backupPresenter.setSyncInMobile(isChecked);
            }
        });

        backupDirItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getControllerContext().getNavigator().openBackupDirSetting(false);
            }
        });

        // The switches are set from the presenter only after both listeners are attached, so the
        // listeners are already in place for this first state.
        syncCheck.setChecked(backupPresenter.isSyncEnabled());
        syncMobileCheck.setChecked(backupPresenter.isSyncInMobile());
    }
}
