/*
 * Forwards each emitted click to the activity's onMoreClick; the Void value carries nothing.
 */
package lorriren.xeditor;

import rx.functions.Action1;

/** The more (help) button. */
class MoreClick implements Action1<Void> {
    final EditorActivity activity;

    MoreClick(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onMoreClick(value);
    }
}
