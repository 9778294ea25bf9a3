/*
 * Hands every touch on the compare area to the editor activity. onTouch returns the activity's
 * answer, which tells Android whether the touch was consumed.
 */
package lorriren.xeditor;

import android.view.MotionEvent;
import android.view.View;

/** Holding the compare area shows the original photo. */
class CompareTouchListener implements View.OnTouchListener {
    final EditorActivity activity;

    CompareTouchListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onCompareTouch(v, event);
    }
}
