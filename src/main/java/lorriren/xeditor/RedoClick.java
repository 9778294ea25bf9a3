/*
 * Forwards each emitted click to the activity's onRedoClick; the Void value carries nothing.
 */
package lorriren.xeditor;

import rx.functions.Action1;

/** The redo button. */
class RedoClick implements Action1<Void> {
    final EditorActivity activity;

    RedoClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onRedoClick(value);
    }
}
