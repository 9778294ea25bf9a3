/*
 * Sends each year-row touch to the holder's handleTouch.
 */
package lorriren.ui.widget.mosaic.month;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a year row's touches to its holder.
 */
class YearTouchListener implements View.OnTouchListener {
    final MonthMosaicAdapter.YearViewHolder holder;

    YearTouchListener(MonthMosaicAdapter.YearViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A true result consumes the event, so the row's own onTouchEvent is skipped.
        return holder.handleTouch(v, event);
    }
}
