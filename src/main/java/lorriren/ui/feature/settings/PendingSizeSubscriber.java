package lorriren.ui.feature.settings;

import androidx.core.util.Pair;

import rx.functions.Action1;

/** The size and count of the media waiting for download, handed to the other settings page. */
final class PendingSizeSubscriber implements Action1<Pair<Long, Integer>> {
    private final OtherSettingActivity activity;

    PendingSizeSubscriber(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Pair<Long, Integer> value) {
        activity.onPendingSizeLoaded(value);
    }
}
