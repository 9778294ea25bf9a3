package lorriren.ui.feature.settings;

import android.view.View;

/** Hands a tap on the sync card to the controller's onSyncCardClick. */
final class SyncCardListener implements View.OnClickListener {
    private final BackupSettingController controller;

    SyncCardListener(BackupSettingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onSyncCardClick(v);
    }
}
