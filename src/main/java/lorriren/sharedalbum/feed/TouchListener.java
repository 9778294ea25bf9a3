/*
 * Passes every touch, with the detector given when built, to the static
 * FeedListScreen.dispatchTouch.
 */
package lorriren.sharedalbum.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** The toolbar's touches, read by the header's double-tap detector. */
final class TouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    TouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result goes back to Android, where true marks the touch as consumed.
        return FeedListScreen.dispatchTouch(detector, v, event);
    }
}
