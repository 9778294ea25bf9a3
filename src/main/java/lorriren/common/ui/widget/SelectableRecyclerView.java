package lorriren.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose items can be chosen by dragging: once drag selection starts at a position, the
 * items between it and the one under the finger are chosen, and those the finger moves back over
 * are let go again, until the finger lifts.
 */
public class SelectableRecyclerView extends RecyclerView {
    /** The adapter's side of drag selection. */
    public interface DragSelectAdapter {
        void setItemSelected(int position, boolean selected);
    }

    private boolean dragSelect;
    private int dragStart = NO_POSITION;
    private int dragEnd = NO_POSITION;
    /** Pixels at the bottom that a bar covers; the drag hotspot sits above them. */
    private int hotspotOffsetBottom;

    public SelectableRecyclerView(Context context) {
        super(context);
    }

    public SelectableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the items again after their choice state changed from position on. */
    public void refreshItems(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyItemRangeChanged(position, getAdapter().getItemCount() - position);
        }
    }

    /** Starts (or stops) drag selection at position, which is taken as already chosen. */
    public void setDragSelectEnabled(boolean enabled, int position) {
        dragSelect = enabled;
        dragStart = position;
        dragEnd = position;
    }

    /** While dragging, a finger within the hotspot above the bottom's offset pixels scrolls the list down. */
    public void setHotspotOffsetBottom(int offset) {
        hotspotOffsetBottom = offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return dragSelect || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragSelect) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
                if (position != NO_POSITION && position != dragEnd) {
                    dragTo(position);
                }
                int hotspotBottom = getHeight() - hotspotOffsetBottom;
                if (e.getY() < hotspotBottom && e.getY() > hotspotBottom - getHeight() / 8) {
                    scrollBy(0, getHeight() / 32);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragSelectEnabled(false, NO_POSITION);
                break;
            default:
                break;
        }
        return true;
    }

    /** Chooses the items that enter the range from the start to position, lets go those that leave it. */
    private void dragTo(int position) {
        if (!(getAdapter() instanceof DragSelectAdapter)) {
            return;
        }
        DragSelectAdapter adapter = (DragSelectAdapter) getAdapter();
        int low = Math.min(Math.min(dragStart, dragEnd), position);
        int high = Math.max(Math.max(dragStart, dragEnd), position);
        for (int p = low; p <= high; p++) {
            boolean was = p >= Math.min(dragStart, dragEnd) && p <= Math.max(dragStart, dragEnd);
            boolean now = p >= Math.min(dragStart, position) && p <= Math.max(dragStart, position);
            if (was != now) {
                adapter.setItemSelected(p, now);
            }
        }
        dragEnd = position;
    }
}
