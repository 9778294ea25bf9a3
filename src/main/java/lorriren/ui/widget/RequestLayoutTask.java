package lorriren.ui.widget;

/** Lays the view out again after a height change. */
class RequestLayoutTask implements Runnable {
    final MediaSocialView view;

    RequestLayoutTask(MediaSocialView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refresh();
    }
}
