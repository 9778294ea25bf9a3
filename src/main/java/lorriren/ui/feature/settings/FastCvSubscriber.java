/*
 * Forwards each Boolean it receives to OtherSettingActivity.onCameraToggled, with no logic of its
 * own.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The other settings page's camera shortcut switch. */
final class FastCvSubscriber implements Action1<Boolean> {
    /**
     * This is the page whose switch handler runs, and it is held as long as this action is.
     */
    private final OtherSettingActivity activity;

    FastCvSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        activity.onCameraToggled(value);
    }
}
