package lorriren.ui.widget;

/** Scrolls the comments to the newest one. */
class ScrollToTopRunnable implements Runnable {
    final MediaSocialCommentView view;

    ScrollToTopRunnable(MediaSocialCommentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.scrollToTop();
    }
}
