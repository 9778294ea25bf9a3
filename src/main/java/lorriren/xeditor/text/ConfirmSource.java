/*
 * An RxJava Action1 that passes each view-and-flag pair, unchanged and unread, to onConfirmed of
 * the one activity fixed at construction.
 */
package lorriren.xeditor.text;

import androidx.core.util.Pair;
import android.view.View;

import rx.functions.Action1;

/** Hands each confirm tap to the editor. */
final class ConfirmSource implements Action1<Pair<View, Boolean>> {

    private final TextDesEditorActivity activity;

    ConfirmSource(TextDesEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Pair<View, Boolean> action) {
        activity.onConfirmed(action);
    }
}
