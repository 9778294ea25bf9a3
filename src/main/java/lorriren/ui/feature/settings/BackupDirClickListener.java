package lorriren.ui.feature.settings;

import android.view.View;

/** Hands a tap on the backup-folder row to the controller's onSyncCardClick. */
final class BackupDirClickListener implements View.OnClickListener {
    private final BackupSettingController controller;

    BackupDirClickListener(BackupSettingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onSyncCardClick(v);
    }
}
