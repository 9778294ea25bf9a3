/*
 * Long-click listener that captures a group view holder and the list delegate, and forwards both
 * with the clicked view to GroupViewHolder.onCheckLongClick.
 */
package app.transmission.callbacks;

import android.view.View;

import app.transmission.delegate.TransmissionListDelegate;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final TransmissionAdapter.GroupViewHolder groupHolder;
    private final TransmissionListDelegate delegate;

    public ItemLongClickListener(TransmissionAdapter.GroupViewHolder groupViewHolder, TransmissionListDelegate transmissionListDelegate) {
        this.groupHolder = groupViewHolder;
        this.delegate = transmissionListDelegate;
    }

    @Override
    public final boolean onLongClick(View view) {
        TransmissionAdapter.GroupViewHolder.onCheckLongClick(this.groupHolder, this.delegate, view);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
