package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The other settings page's "report diagnose" clicks: they ask for a sync. */
final class SyncSubscriber implements Action1<Void> {
    private final OtherSettingActivity activity;

    SyncSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onSync(value);
    }
}
