package lorriren.ui.widget;

import rx.functions.Action1;

/** Follows the comment panel's open progress with the triangle and backdrop. */
class AnimatingEventSubscriber implements Action1<Float> {
    final MediaSocialView view;

    AnimatingEventSubscriber(MediaSocialView view) {
        this.view = view;
    }

    @Override
    public void call(Float progress) {
        view.applyProgress(progress);
    }
}
