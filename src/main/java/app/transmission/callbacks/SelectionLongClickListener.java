/*
 * Long-click listener that captures an item view holder and the list delegate, and forwards both
 * with the clicked view to ItemViewHolder.onItemCheckLongClick.
 */
package app.transmission.callbacks;

import android.view.View;

import app.transmission.delegate.TransmissionListDelegate;

public final class SelectionLongClickListener implements View.OnLongClickListener {
    private final TransmissionAdapter.ItemViewHolder itemHolder;
    private final TransmissionListDelegate delegate;

    public SelectionLongClickListener(TransmissionAdapter.ItemViewHolder itemViewHolder, TransmissionListDelegate transmissionListDelegate) {
        this.itemHolder = itemViewHolder;
        this.delegate = transmissionListDelegate;
    }

    @Override
    public final boolean onLongClick(View view) {
        TransmissionAdapter.ItemViewHolder.onItemCheckLongClick(this.itemHolder, this.delegate, view);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
