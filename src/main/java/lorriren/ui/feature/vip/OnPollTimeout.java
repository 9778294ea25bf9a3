package lorriren.ui.feature.vip;

import lorriren.model.data.Profile;
import rx.Subscriber;

/**
 * Watches the signed-in user while the VIP screen is open: each change is handed to the activity;
 * an error ends the watch and is shown nowhere.
 */
final class OnPollTimeout extends Subscriber<Profile> {
    private final VIPActivity activity;

    OnPollTimeout(VIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Profile userInfo) {
        activity.onUserChanged(userInfo);
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onCompleted() {
    }
}
