/*
 * On a correct password, marks the session unlocked, resets the stored overflow time to 0, opens
 * the secret setting page with argument 0 and then finishes the activity; other events use
 * NormalPolicy.
 */
package lorriren.activity;

import android.app.Activity;

import lorriren.util.NavUtils;

class SecretSettingPolicy extends NormalPolicy {

    final UnlockPasswordActivity unlockActivity;

    public SecretSettingPolicy(UnlockPasswordActivity unlockActivity, Activity activity) {
        super(unlockActivity, activity);
        this.unlockActivity = unlockActivity;
    }

    @Override
    public void onUnlockSuccess() {
        unlockActivity.sessionModel.setPasswordUnlocked(true);
        unlockActivity.sessionModel.setPasswordUnlockOverflowTime(0);

        NavUtils.gotoSecretSetting(unlockActivity, 0);

        activity.finish();
    }
}
