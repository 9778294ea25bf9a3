package lorriren.ui.feature.slideshow;

import android.view.View;

/** The network notice's retry: the slideshow goes on from the photo that could not be loaded. */
class NetworkRetryListener implements View.OnClickListener {
    private final SlideshowScreen screen;

    NetworkRetryListener(SlideshowScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.notifyResume(v);
    }
}
