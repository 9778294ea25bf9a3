/*
 * Forwards a click on the comment button, with the clicked view, to the MediaSocialView's
 * onCommentButtonClicked.
 */
package lorriren.ui.widget;

import android.view.View;

/** The comment button's click. */
class CommentClickListener implements View.OnClickListener {
    final MediaSocialView view;

    CommentClickListener(MediaSocialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onCommentButtonClicked(v);
    }
}
