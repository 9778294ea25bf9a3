/*
 * An RxJava Action1 that passes each view it is called with, unchanged, to the one activity given
 * at construction.
 */
package lorriren.xeditor.text;

import android.view.View;

import rx.functions.Action1;

/** Hands each cancel tap to the editor. */
final class CancelSource implements Action1<View> {

    private final TextDesEditorActivity activity;

    CancelSource(TextDesEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View view) {
        activity.onCancelled(view);
    }
}
