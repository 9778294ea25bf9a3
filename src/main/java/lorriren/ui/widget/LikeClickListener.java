/*
 * Forwards a like button click, with the clicked view, to the MediaSocialView's onLikeClicked.
 */
package lorriren.ui.widget;

import android.view.View;

/** The like button's click. */
class LikeClickListener implements View.OnClickListener {
    final MediaSocialView view;

    LikeClickListener(MediaSocialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onLikeClicked(v);
    }
}
