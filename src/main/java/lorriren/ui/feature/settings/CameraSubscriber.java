/*
 * Forwards each Boolean it receives to OtherSettingActivity.onFastCvToggled and does nothing else.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The other settings page's fast recognition switch. */
final class CameraSubscriber implements Action1<Boolean> {
    /**
     * This is the page whose switch handler runs, and it is held as long as this action is.
     */
    private final OtherSettingActivity activity;

    CameraSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        activity.onFastCvToggled(value);
    }
}
