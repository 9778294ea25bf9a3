package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The answer to the other settings page's download-all question. */
final class DownloadConfirmListener implements Action1<Boolean> {
    private final OtherSettingActivity activity;

    DownloadConfirmListener(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        activity.onDownloadConfirmed(value);
    }
}
