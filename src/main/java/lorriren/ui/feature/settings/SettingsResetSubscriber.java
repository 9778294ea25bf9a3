/*
 * Forwards each click to the activity's onSettingsReset and does nothing else; the Void value it
 * carries is always null.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The other settings page's "check missing" clicks. */
final class SettingsResetSubscriber implements Action1<Void> {
    private final OtherSettingActivity activity;

    SettingsResetSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onSettingsReset(value);
    }
}
