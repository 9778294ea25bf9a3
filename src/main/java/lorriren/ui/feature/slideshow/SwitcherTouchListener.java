package lorriren.ui.feature.slideshow;

import android.view.MotionEvent;
import android.view.View;

/** Hands the touches on the photo frames to the screen's fling and tap detector. */
class SwitcherTouchListener implements View.OnTouchListener {
    private final SlideshowScreen screen;

    SwitcherTouchListener(SlideshowScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return screen.onSwitcherTouch(view, event);
    }
}
