package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The other settings page's "reset database" clicks: they ask to clear the data. */
final class RefreshSubscriber implements Action1<Void> {
    private final OtherSettingActivity activity;

    RefreshSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.showClearDataDialog(value);
    }
}
