package lorriren.ui.feature.slideshow;

import android.view.MotionEvent;
import android.view.View;

/** The touch listener that hideControlsAndDetectTouch sets: touches go to the screen's detector again. */
class ResetTouchListener implements View.OnTouchListener {
    private final SlideshowScreen screen;

    ResetTouchListener(SlideshowScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return screen.onTouch(view, event);
    }
}
