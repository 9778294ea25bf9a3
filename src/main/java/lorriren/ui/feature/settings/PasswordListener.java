/*
 * An RxJava 1 Action1 over String that keeps only the activity and does no checks before handing
 * the value on.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** Hands SetPasswordActivity's password signal to onPasswordEntered. */
final class PasswordListener implements Action1<String> {

    private final SetPasswordActivity activity;

    PasswordListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String value) {
        activity.onPasswordEntered(value);
    }
}
