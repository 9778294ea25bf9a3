/*
 * Feeds every event to a velocity tracker kept from the first event until the lift or cancel. When
 * pinching is on, moves with two or more fingers report a factor about the midpoint of the first
 * two fingers: their current span over the previous span. Other moves report a drag by the step
 * since the last event once the touch is taken. On lift, a speed above the threshold reports a
 * fling and takes the touch. The return value is whether the touch is taken.
 */
package solid.ui.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Drags, pinches (with up to maxPointers fingers; one turns pinching off) and flings faster than
 * minFlingVelocity. A touch is taken once it has moved past the touch slop or a pinch began.
 */
public class ExGestureDetector implements GestureDetector {
    private final int maxPointers;
    private final int minFlingVelocity;
    private final int touchSlop;
    private final OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private boolean taken;

    public ExGestureDetector(Context context, int maxPointers, int minFlingVelocity, OnGestureListener listener) {
        this.maxPointers = maxPointers;
        this.minFlingVelocity = minFlingVelocity;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                taken = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                taken = maxPointers > 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && maxPointers > 1) {
                    float span = span(event);
                    // Skips the report while the previous span is zero, as before any second
                    // finger or with both fingers on one spot, so nothing divides by zero.
                    // Example: a span of 200 then 250 gives a factor of 1.25.
                    if (lastSpan > 0) {
                        listener.onScale((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2, span / lastSpan);
                    }
                    lastSpan = span;
                } else {
                    // Slop is measured from the down point, not the last point: with slop 8, a
                    // finger at (6, 6) from it is 8.49 away and takes the touch.
                    if (!taken && Math.hypot(x - downX, y - downY) > touchSlop) {
                        taken = true;
                    }
                    if (taken) {
                        listener.onDrag(x - lastX, y - lastY);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When index 0 lifts, the remaining finger is index 1, so the next drag steps from
                // that finger rather than jumping.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_UP:
                // 1000 gives velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float vX = velocityTracker.getXVelocity();
                float vY = velocityTracker.getYVelocity();
                // One axis is enough: vX 50 and vY -900 against a threshold of 600 is a fling.
                if (Math.max(Math.abs(vX), Math.abs(vY)) > minFlingVelocity) {
                    listener.onFling(x, y, vX, vY);
                    taken = true;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return taken;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
