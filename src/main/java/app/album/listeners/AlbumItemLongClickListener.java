/*
 * Long-click listener that captures a download-error item, its view holder, its position, the
 * fragment and the adapter when built. It forwards them, with the clicked view, to
 * ErrorViewHolder.onItemLongClick.
 */
package app.album.listeners;

import android.view.View;

import app.ui.error.SpaceErrorItem;

public final class AlbumItemLongClickListener implements View.OnLongClickListener {
    private final SpaceErrorItem item;
    private final DownloadErrorListFragment.ErrorAdapter.ErrorViewHolder holder;
    /**
     * The position as it was when the listener was built; it is not re-read from the holder at
     * click time.
     */
    private final int position;
    private final DownloadErrorListFragment fragment;
    private final DownloadErrorListFragment.ErrorAdapter adapter;

    public AlbumItemLongClickListener(SpaceErrorItem spaceErrorItem, DownloadErrorListFragment.ErrorAdapter.ErrorViewHolder errorViewHolder, int position, DownloadErrorListFragment downloadErrorListFragment, DownloadErrorListFragment.ErrorAdapter errorAdapter) {
        this.item = spaceErrorItem;
        this.holder = errorViewHolder;
        this.position = position;
        this.fragment = downloadErrorListFragment;
        this.adapter = errorAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        DownloadErrorListFragment.ErrorAdapter.ErrorViewHolder.onItemLongClick(this.item, this.holder, this.position, this.fragment, this.adapter, view);
        // Returning true consumes the long press, so the view does not also deliver it as a click.
        return true;
    }
}
