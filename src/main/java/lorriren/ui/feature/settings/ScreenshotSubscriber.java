/*
 * Forwards each switch state to the activity's onScreenshotToggled, which decides what the value
 * does; the activity is the only thing held.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The other settings page's screenshot shortcut switch. */
final class ScreenshotSubscriber implements Action1<Boolean> {
    private final OtherSettingActivity activity;

    ScreenshotSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        // No unboxing happens here, so a null value reaches the activity as is.
        activity.onScreenshotToggled(value);
    }
}
