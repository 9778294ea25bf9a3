/*
 * Passes each answer the dialog emits straight to the activity's onExitConfirmed, keeping no state
 * of its own.
 */
package lorriren.xeditor;

import rx.functions.Action1;

/** The answer of the leave-without-saving dialog. */
class ExitDialogAction implements Action1<Boolean> {
    final EditorActivity activity;

    ExitDialogAction(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean value) {
        activity.onExitConfirmed(value);
    }
}
