/*
 * Singleton touch listener that forwards each event to DailyCheckInFragment.hideOnTouch and
 * returns true, so the view consumes every touch it receives.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DailyCheckInFragment.hideOnTouch(view, motionEvent);
        return true;
    }
}
