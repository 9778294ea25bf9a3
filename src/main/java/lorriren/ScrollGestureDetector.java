package lorriren;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Feeds a photo view's touches to its gesture listener (scrolls, flings, taps), and can drop a gesture half way. */
public class ScrollGestureDetector {
    private final GestureDetector detector;

    public ScrollGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
        this.detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** Ends the gesture in progress, so that the next touch starts a new one. */
    public void cancel() {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        detector.onTouchEvent(cancel);
        cancel.recycle();
    }
}
