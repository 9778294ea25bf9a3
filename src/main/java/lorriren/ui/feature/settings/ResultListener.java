/*
 * Passes each Boolean it receives to the activity's onResult, unchanged and on the thread that
 * emits it, and keeps no state of its own.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** Hands SetPasswordActivity's result signal to onResult. */
final class ResultListener implements Action1<Boolean> {

    private final SetPasswordActivity activity;

    ResultListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        activity.onResult(value);
    }
}
