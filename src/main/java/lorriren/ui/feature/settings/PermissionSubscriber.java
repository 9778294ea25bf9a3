/*
 * Forwards each Boolean it receives to OtherSettingActivity.onStreamSuggestionToggled and does no
 * work itself.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The other settings page's stream suggestion switch. */
final class PermissionSubscriber implements Action1<Boolean> {
    /**
     * This is the page whose switch handler runs, and it is held as long as this action is.
     */
    private final OtherSettingActivity activity;

    PermissionSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        activity.onStreamSuggestionToggled(value);
    }
}
