/*
 * Unlock rules for TYPE_APP: back and cancel close every page the activity monitor tracks instead
 * of just this one, success finishes only the given activity, and too many wrong tries offer a
 * retry-or-retrieve dialog.
 */
package lorriren.activity;

import android.app.Activity;

import lorriren.util.NavUtils;

import rx.functions.Action1;

import tc.lorriren.R;

class AppPolicy implements Policy {

    protected Activity activity;
    final UnlockPasswordActivity unlockActivity;

    public AppPolicy(UnlockPasswordActivity unlockActivity, Activity activity) {
        this.unlockActivity = unlockActivity;
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        unlockActivity.closeAllPage();
    }

    @Override
    public void onCancelled() {
        unlockActivity.closeAllPage();
    }

    @Override
    public void onUnlockOverflow() {
        String content = unlockActivity.getString(R.string.password_forgot_content_2, unlockActivity.retryCount);
        String retry = unlockActivity.getString(R.string.password_retry);
        String retrieve = unlockActivity.getString(R.string.password_retrieve);

        // Only a true result acts: it opens password retrieval and then closes all pages;
        // otherwise nothing happens and the user stays on the unlock screen, where retryCount
        // keeps its value.
        unlockActivity.showForgotPasswordDialog(content, retry, retrieve, new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (result) {
                    onRetrievePassword();
                    unlockActivity.closeAllPage();
                }
            }
        });
    }

    @Override
    public void onUnlockSuccess() {
        activity.finish();
    }

    @Override
    public void onRetrievePassword() {
        NavUtils.gotoForgotSecretPassword(activity);
    }
}
