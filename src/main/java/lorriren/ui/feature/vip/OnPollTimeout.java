package lorriren.ui.feature.vip;

import lorriren.model.data.Profile;
import rx.Subscriber;

/**
 * Watches the signed-in user for the second after the VIP screen opens: a change is handed to the
 * activity; the timeout that ends the watch is no failure and is shown nowhere.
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
    public void onError(Throwable timeout) {
    }

    @Override
    public void onCompleted() {
    }
}
