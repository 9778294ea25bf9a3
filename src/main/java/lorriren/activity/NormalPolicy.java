/*
 * Shared unlock rules for the secret pages: back and cancel behave like a normal activity, and
 * overflow records the time and always ends the activity. Subclasses supply onUnlockSuccess.
 */
package lorriren.activity;

import android.app.Activity;

import lorriren.util.NavUtils;

import rx.functions.Action1;

import tc.lorriren.R;

abstract class NormalPolicy implements Policy {

    protected Activity activity;

    final UnlockPasswordActivity unlockActivity;

    public NormalPolicy(UnlockPasswordActivity unlockActivity, Activity activity) {
        this.unlockActivity = unlockActivity;
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }

    @Override
    public void onCancelled() {
        activity.finish();
    }

    @Override
    public void onUnlockOverflow() {
        // Stores the moment the limit was hit in the session before the dialog appears, so the
        // time is saved even if the dialog is never answered.
        unlockActivity.sessionModel.setPasswordUnlockOverflowTime(System.currentTimeMillis());

        String content = unlockActivity.getString(R.string.password_forgot_content, unlockActivity.retryCount);
        String retry = unlockActivity.getString(R.string.password_retry_later);
        String retrieve = unlockActivity.getString(R.string.password_retrieve);

        unlockActivity.showForgotPasswordDialog(content, retry, retrieve, new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (result) {
                    onRetrievePassword();
                }
                // Runs for either choice, after retrieval has been started when the result is
                // true.
                activity.finish();
            }
        });
    }

    @Override
    public void onRetrievePassword() {
        NavUtils.gotoForgotSecretPassword(activity);
    }
}
