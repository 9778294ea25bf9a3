/*
 * On a correct password, marks the session unlocked, resets the stored overflow time to 0, opens
 * the secret media page and then finishes the activity; other events use NormalPolicy.
 */
package lorriren.activity;

import android.app.Activity;

import lorriren.util.NavUtils;

class SecretMediaPolicy extends NormalPolicy {

    final UnlockPasswordActivity unlockActivity;

    public SecretMediaPolicy(UnlockPasswordActivity unlockActivity, Activity activity) {
        super(unlockActivity, activity);
        this.unlockActivity = unlockActivity;
    }

    @Override
    public void onUnlockSuccess() {
        unlockActivity.sessionModel.setPasswordUnlocked(true);
        unlockActivity.sessionModel.setPasswordUnlockOverflowTime(0);

        NavUtils.gotoSecretMedia(unlockActivity);

        activity.finish();
    }
}
