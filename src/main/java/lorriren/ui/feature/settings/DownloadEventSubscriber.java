package lorriren.ui.feature.settings;

import lorriren.ui.feature.settings.DownloadKitEvents.DownloadEvent;

import rx.functions.Action1;

/** The download kit's events, shown by the other settings page's download-all row. */
final class DownloadEventSubscriber implements Action1<DownloadEvent> {
    private final OtherSettingActivity activity;

    DownloadEventSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(DownloadEvent value) {
        activity.onDownloadEvent(value);
    }
}
