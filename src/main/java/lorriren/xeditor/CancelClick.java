/*
 * Passes each tap on the cancel button, as an Rx action, to the editor activity's onCancelClick.
 */
package lorriren.xeditor;

import rx.functions.Action1;

/** The cancel button. */
class CancelClick implements Action1<Void> {
    final EditorActivity activity;

    CancelClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onCancelClick(value);
    }
}
