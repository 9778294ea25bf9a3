/*
 * An RxJava error action for a media pick that hands the failure, together with the progress
 * dialog it was given, to the activity's onPickError.
 */
package lorriren.ui.feature.web;

import android.app.ProgressDialog;

import rx.functions.Action1;

/** Tells the page that the pick failed. */
final class PickErrorAction implements Action1<Throwable> {
    private final WebActivity activity;
    private final ProgressDialog dialog;

    PickErrorAction(WebActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void call(Throwable throwable) {
        activity.onPickError(dialog, throwable);
    }
}
