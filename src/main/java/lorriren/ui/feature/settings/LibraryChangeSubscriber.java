package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** A change of the library: the other settings page counts the pending media again while idle. */
final class LibraryChangeSubscriber implements Action1<Void> {
    private final OtherSettingActivity activity;

    LibraryChangeSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.refreshOnIdle(value);
    }
}
