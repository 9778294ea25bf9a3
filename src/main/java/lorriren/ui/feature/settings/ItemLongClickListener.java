/*
 * Binds a BackupErrorItem to its view holder's long-press handler, so the holder knows which row
 * was pressed.
 */
package lorriren.ui.feature.settings;

import android.view.View;

/** A long press on a row of the failed list. */
final class ItemLongClickListener implements View.OnLongClickListener {
    private final BackupFailedDetailScreen.BackupErrorViewHolder holder;
    private final BackupErrorItem item;

    ItemLongClickListener(BackupFailedDetailScreen.BackupErrorViewHolder holder, BackupErrorItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // The holder's answer tells Android whether the long press was consumed and should not
        // also count as a click.
        return holder.onItemLongClick(item, v);
    }
}
