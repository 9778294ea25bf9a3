package lorriren.sharedalbum.message.ui.streammessage;

import android.view.View;

/** A row's click, reported with the item that the row shows. */
final class ViewClickListener implements View.OnClickListener {
    private final StreamMessageAdapter.ItemViewHolder holder;
    private final StreamMessageItem item;

    ViewClickListener(StreamMessageAdapter.ItemViewHolder holder, StreamMessageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(item, view);
    }
}
