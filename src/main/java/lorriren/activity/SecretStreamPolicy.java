/*
 * On a correct password, marks the session unlocked, resets the stored overflow time to 0, opens
 * the secret stream page and then finishes the activity; other events use NormalPolicy.
 */
package lorriren.activity;

import android.app.Activity;

import lorriren.util.NavUtils;

class SecretStreamPolicy extends NormalPolicy {

    final UnlockPasswordActivity unlockActivity;

    public SecretStreamPolicy(UnlockPasswordActivity unlockActivity, Activity activity) {
        super(unlockActivity, activity);
        this.unlockActivity = unlockActivity;
    }

    @Override
    public void onUnlockSuccess() {
        unlockActivity.sessionModel.setPasswordUnlocked(true);
        unlockActivity.sessionModel.setPasswordUnlockOverflowTime(0);

        NavUtils.gotoSecretStream(unlockActivity);

        activity.finish();
    }
}
