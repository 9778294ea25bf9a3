/*
 * Forwards each emitted click to the activity's onSaveClick; the Void value carries nothing.
 */
package lorriren.xeditor;

import rx.functions.Action1;

/** The save button. */
class SaveClick implements Action1<Void> {
    final EditorActivity activity;

    SaveClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onSaveClick(value);
    }
}
