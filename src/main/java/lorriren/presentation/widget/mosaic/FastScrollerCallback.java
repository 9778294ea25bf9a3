package lorriren.presentation.widget.mosaic;

/** What a list offers its fast scroller: the bubble label for a position, and the drag hook. */
public interface FastScrollerCallback {
    /** Fills lv (a new label when null) for the item at pos and returns it. */
    DateLabel resolveItem(DateLabel lv, int pos);

    void setListener(DragAction action);

    /** Told when the user starts and stops dragging the fast scroller's thumb. */
    interface DragAction {
        void onDragStateChanged(boolean dragging);
    }
}
