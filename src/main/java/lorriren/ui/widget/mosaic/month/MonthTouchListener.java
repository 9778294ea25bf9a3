package lorriren.ui.widget.mosaic.month;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a month row's touches to its holder, which keeps the press point for the click.
 */
class MonthTouchListener implements View.OnTouchListener {
    final MonthMosaicAdapter.MonthViewHolder holder;

    MonthTouchListener(MonthMosaicAdapter.MonthViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return holder.handleTouch(v, event);
    }
}
