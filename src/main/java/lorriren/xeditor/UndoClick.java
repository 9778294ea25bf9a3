/*
 * Forwards each emitted click to the activity's onUndoClick; the Void value carries nothing.
 */
package lorriren.xeditor;

import rx.functions.Action1;

/** The undo button. */
class UndoClick implements Action1<Void> {
    final EditorActivity activity;

    UndoClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onUndoClick(value);
    }
}
