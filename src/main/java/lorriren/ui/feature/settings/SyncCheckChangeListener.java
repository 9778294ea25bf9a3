package lorriren.ui.feature.settings;

import android.widget.CompoundButton;

/** Hands a change of the backup switch to the controller's onSyncCheckChanged. */
final class SyncCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final BackupSettingController controller;

    SyncCheckChangeListener(BackupSettingController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        controller.onSyncCheckChanged(button, checked);
    }
}
