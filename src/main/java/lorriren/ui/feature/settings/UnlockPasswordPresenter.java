package lorriren.ui.feature.settings;

import android.app.Activity;
import android.content.Intent;

import rx.Observable;

/**
 * UnlockPasswordActivity's logic: the passcode is checked against the profile by
 * lorriren.ui.presenter.UnlockPasswordPresenter, and the intent's "type" picks the callback that
 * each outcome goes to.
 */
public class UnlockPasswordPresenter {

    private final Activity activity;
    private final lorriren.ui.presenter.UnlockPasswordPresenter checker =
            new lorriren.ui.presenter.UnlockPasswordPresenter();
    private UnlockCallback unlockCallback;

    public UnlockPasswordPresenter(Activity activity) {
        this.activity = activity;
    }

    /** Type 3 locks the whole app; any other type locks the secret album. */
    public void handleIntent(Intent intent) {
        unlockCallback = new UnlockCallback(activity, intent.getIntExtra("type", 0) == UnlockCallback.TYPE_APP);
    }

    public Observable<Boolean> verifyResults() {
        return checker.passwordUnlockEvent();
    }

    public void verifyPassword(String password) {
        checker.passwordUnlock(password);
    }

    public UnlockCallback getUnlockCallback() {
        return unlockCallback;
    }

    /** Nothing outlives the activity but the checker's subject, which its subscriptions leave. */
    public void destroy() {
    }
}
