package lorriren.ui.widget.mosaic.month;

import android.view.View;

/**
 * A click on a month row, for the item that row showed when it was bound.
 */
class MonthClickListener implements View.OnClickListener {
    final MonthMosaicAdapter.MonthViewHolder holder;
    final MonthMosaicAdapter.MosaicItem item;

    MonthClickListener(MonthMosaicAdapter.MonthViewHolder holder, MonthMosaicAdapter.MosaicItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(item, v);
    }
}
