package lorriren.ui.feature.splash;

import android.view.MotionEvent;
import android.view.View;

/** Feeds the welcome pager's touches to the screen's fling detector. */
final class ViewPagerTouchListener implements View.OnTouchListener {
    private final WelcomeAScreen screen;

    ViewPagerTouchListener(WelcomeAScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return screen.handleTouch(v, event);
    }
}
