package lorriren.ui.widget;

import rx.functions.Action1;

/** Passes a like made in the comment panel on to the view's likes. */
class CommentsInputSubscriber implements Action1<Boolean> {
    final MediaSocialView view;

    CommentsInputSubscriber(MediaSocialView view) {
        this.view = view;
    }

    @Override
    public void call(Boolean liked) {
        view.emitLikeState(liked);
    }
}
