/*
 * Forwards the comment field's keyboard actions to MediaSocialCommentView.onEditorAction. Its
 * boolean result tells the TextView whether the action was handled.
 */
package lorriren.ui.widget;

import android.view.KeyEvent;
import android.widget.TextView;

/** The comment field's keyboard action. */
class EditorActionListener implements TextView.OnEditorActionListener {
    final MediaSocialCommentView view;

    EditorActionListener(MediaSocialCommentView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return view.onEditorAction(v, actionId, event);
    }
}
