package solid.ui.gesture;

import android.view.MotionEvent;

/** Turns a view's touch events into gestures; true when the event was taken. */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent event);
}
