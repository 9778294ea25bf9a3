/*
 * Long-click listener that takes an adapter, a position and a MemberViewHolder at creation and
 * passes them, with the pressed view, to MemberViewHolder.handleLongPress; returning true consumes
 * the press.
 */
package app.space.ui;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final SpaceMemberAdapter owner;
    /**
     * This is the position given at construction; nothing here updates it later.
     */
    private final int position;
    private final SpaceMemberAdapter.MemberViewHolder holder;

    public ItemLongClickListener(SpaceMemberAdapter owner, int position, SpaceMemberAdapter.MemberViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        SpaceMemberAdapter.MemberViewHolder.handleLongPress(this.owner, this.position, this.holder, view);
        return true;
    }
}
