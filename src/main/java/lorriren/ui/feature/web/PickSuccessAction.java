package lorriren.ui.feature.web;

import android.app.ProgressDialog;

import rx.functions.Action1;

/** Hands the pick's json to the page once the urls are ready. */
final class PickSuccessAction implements Action1<String> {
    private final WebActivity activity;
    private final ProgressDialog dialog;

    PickSuccessAction(WebActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void call(String resultJson) {
        activity.onPickSuccess(dialog, resultJson);
    }
}
