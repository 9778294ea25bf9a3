/*
 * Binds a BackupErrorItem to its view holder's click handler, so the holder knows which row was
 * tapped.
 */
package lorriren.ui.feature.settings;

import android.view.View;

/** A tap on a row of the failed list. */
final class ItemClickListener implements View.OnClickListener {
    private final BackupFailedDetailScreen.BackupErrorViewHolder holder;
    /**
     * This is fixed at construction, so rebinding the holder to another row needs a new listener.
     */
    private final BackupErrorItem item;

    ItemClickListener(BackupFailedDetailScreen.BackupErrorViewHolder holder, BackupErrorItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(item, v);
    }
}
