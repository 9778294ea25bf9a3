/*
 * Binds one MediaItem2 to a click listener, so the BackupDoingAdapter learns which row's cancel
 * was tapped.
 */
package lorriren.ui.feature.settings;

import android.view.View;

import lorriren.model.data.MediaItem2;

/** The cancel action of one row of the backing-up list. */
final class CancelClickListener implements View.OnClickListener {
    private final BackupDoingView.BackupDoingAdapter adapter;
    /**
     * This is fixed at construction, so a row bound to another item needs a new listener.
     */
    private final MediaItem2 item;

    CancelClickListener(BackupDoingView.BackupDoingAdapter adapter, MediaItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.onCancelClick(item, view);
    }
}
