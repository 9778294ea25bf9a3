package lorriren.ui.feature.preview;

import rx.functions.Action1;

/** Hands the answer of InputActivity's discard question to the activity. */
final class CancelConfirmCallback implements Action1<Boolean> {
    private final InputActivity activity;

    CancelConfirmCallback(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean result) {
        activity.onCancelDialogResult(result);
    }
}
