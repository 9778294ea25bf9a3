package lorriren.ui.feature.settings;

import android.widget.CompoundButton;

/** Hands a change of the mobile-data switch to the controller's onSyncMobileCheckChanged. */
final class MobileCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final BackupSettingController controller;

    MobileCheckChangeListener(BackupSettingController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        controller.onSyncMobileCheckChanged(button, checked);
    }
}
