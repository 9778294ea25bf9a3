/*
 * Controls long-press drag reordering for the story-add grid. Every row except the one at adapter
 * position 0 can be dragged up, down, left or right, and swiping is turned off. Each move is
 * passed to the screen's adapter as a pair of positions. The dragged cell is drawn scaled up while
 * the finger is down. The screen's adapter field must be set before the first drag.
 */
package lorriren.ui.screen;

import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

class StoryAddScreenItemTouchCallback extends ItemTouchHelper.Callback {

    final StoryAddScreen screen;

    StoryAddScreenItemTouchCallback(StoryAddScreen screen) {
        this.screen = screen;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // the first item stays in place
        if (viewHolder.getAdapterPosition() != 0) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        // Zero movement flags mean the row at position 0 can never be picked up for dragging.
        return 0;
    }


    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The adapter's return value tells ItemTouchHelper whether the move took place; dragging
        // the cell at 4 onto the cell at 1 passes (4, 1).
        return screen.adapter.onItemMove(viewHolder.getAdapterPosition(),
                target.getAdapterPosition());
    }

    /**
     * Left empty because swipe flags are 0 and isItemViewSwipeEnabled returns false, so no swipe
     * is ever reported.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                boolean isCurrentlyActive) {
        // The view is reset to 1.0 once the drag stops being active, so a view that is reused
        // later does not stay enlarged at 1.2.
        if (isCurrentlyActive) {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        } else {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
        }
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
