/*
 * Each Void emission is a click with no data, and it becomes a call to
 * OtherSettingActivity.onDownloadAllClicked.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The other settings page's download-all clicks. */
final class DownloadAllSubscriber implements Action1<Void> {
    private final OtherSettingActivity activity;

    DownloadAllSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        // The activity alone decides what a click starts.
        activity.onDownloadAllClicked(value);
    }
}
