/*
 * Forwards each touch on the input to the DivisionInputView. The result of onDivisionTouch decides
 * whether the event counts as consumed.
 */
package lorriren.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the input of a {@link DivisionInputView}. */
final class DivisionTouchListener implements View.OnTouchListener {
    private final DivisionInputView view;

    DivisionTouchListener(DivisionInputView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return view.onDivisionTouch(v, event);
    }
}
