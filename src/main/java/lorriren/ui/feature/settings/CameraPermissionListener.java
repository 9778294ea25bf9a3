/*
 * Passes each Boolean answer it receives straight to OtherSettingActivity.onPermissionToggled.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The answer to the camera shortcut's permission question. */
final class CameraPermissionListener implements Action1<Boolean> {
    private final OtherSettingActivity activity;

    CameraPermissionListener(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        // This class has no logic of its own, so the activity decides what the answer changes.
        activity.onPermissionToggled(value);
    }
}
