/*
 * Long-click listener that captures a backup-error item, its view holder, its position, the
 * fragment and the adapter when built. It forwards them, with the clicked view, to
 * ErrorItemViewHolder.onItemLongClick.
 */
package app.backup.settings;

import android.view.View;

import app.ui.select.BackupErrorItem;

public final class BackupItemLongClickListener implements View.OnLongClickListener {
    private final BackupErrorItem item;
    private final BackupErrorFragment.ErrorItemAdapter.ErrorItemViewHolder holder;
    /**
     * The position as it was when the listener was built; it is not re-read from the holder at
     * click time.
     */
    private final int position;
    private final BackupErrorFragment fragment;
    private final BackupErrorFragment.ErrorItemAdapter adapter;

    public BackupItemLongClickListener(BackupErrorItem backupErrorItem, BackupErrorFragment.ErrorItemAdapter.ErrorItemViewHolder errorItemViewHolder, int position, BackupErrorFragment backupErrorFragment, BackupErrorFragment.ErrorItemAdapter errorItemAdapter) {
        this.item = backupErrorItem;
        this.holder = errorItemViewHolder;
        this.position = position;
        this.fragment = backupErrorFragment;
        this.adapter = errorItemAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        BackupErrorFragment.ErrorItemAdapter.ErrorItemViewHolder.onItemLongClick(this.item, this.holder, this.position, this.fragment, this.adapter, view);
        // Returning true consumes the long press, so the view does not also deliver it as a click.
        return true;
    }
}
