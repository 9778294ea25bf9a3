package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The answer to the other settings page's stop-download question. */
final class StopDownloadListener implements Action1<Boolean> {
    private final OtherSettingActivity activity;

    StopDownloadListener(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        activity.onStopDownloadConfirmed(value);
    }
}
