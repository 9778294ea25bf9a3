/*
 * Lays a draggable grey handle, and a date bubble to its left, along the right edge of a
 * RecyclerView. A touch drag maps the finger's height to a share of the list, scrolls to that row,
 * and fills the bubble from the adapter when the adapter implements BubbleTextGetter. When not
 * dragging, a scroll listener moves the handle to the list's scroll share. The dragging flag, set
 * by touches or by onDragStateChanged, keeps these two paths from fighting.
 */
package lorriren.ui.widget;

import lorriren.presentation.widget.mosaic.FastScrollerCallback;
import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A handle along the right edge of a list. Dragging it scrolls the list to the same share of its
 * length and shows a bubble with the date that the adapter gives for that row; scrolling the list
 * moves the handle.
 */
public class RecyclerViewFastScroller extends FrameLayout implements FastScrollerCallback.DragAction {

    /** The date that the bubble shows. */
    public static class BubbleInfo {
        public String year;
        public String month;
        public String day;

        @Override
        public String toString() {
            // Builds the year followed by a space, then the month and day with no separator
            // between them. A null part is left out, so an all-null info gives an empty string.
            return (year == null ? "" : year + " ") + (month == null ? "" : month) + (day == null ? "" : day);
        }
    }

    /** An adapter that tells the date of a row. */
    public interface BubbleTextGetter {
        BubbleInfo getTextToShowInBubble(BubbleInfo info, int position);
    }

    private final View handle;
    private final TextView bubble;
    /**
     * One instance is reused for every lookup. The adapter receives it to fill in, and its
     * returned info is what the bubble shows.
     */
    private final BubbleInfo info = new BubbleInfo();
    private RecyclerView recyclerView;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!dragging) {
                // Range is the scrollable distance. With a content range of 2000, an extent of 500
                // and an offset of 750, the share is 750 / 1500 = 0.5. When the content fits, the
                // range is at most 0 and the handle stays at the top.
                int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
                float proportion = range <= 0 ? 0 : recyclerView.computeVerticalScrollOffset() / (float) range;
                moveHandle(proportion);
            }
        }
    };

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        // The handle is 6 dp by 48 dp, pinned at the top right; moveHandle later shifts it down by
        // translation rather than by changing its layout.
        addView(handle, new LayoutParams((int) (6 * density), (int) (48 * density), Gravity.END | Gravity.TOP));
        bubble = new TextView(context);
        bubble.setBackgroundColor(Color.DKGRAY);
        bubble.setTextColor(Color.WHITE);
        int padding = (int) (8 * density);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setVisibility(INVISIBLE);
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        // The 16 dp right margin places the bubble to the left of the 6 dp handle instead of over
        // it.
        bubbleParams.rightMargin = (int) (16 * density);
        addView(bubble, bubbleParams);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Detaching from the earlier list stops its scrolling from moving this handle. Passing
        // null simply detaches.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down left of the handle's column returns false, so this view receives no
                // further events of that gesture. Only a press in the handle's column starts a
                // drag.
                if (event.getX() < handle.getLeft()) {
                    return false;
                }
                dragging = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The finger's height over the view's height gives the share. The value 1
                    // guards against dividing by zero before layout, and scrollTo clamps results
                    // outside 0 to 1.
                    scrollTo(event.getY() / Math.max(1, getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Releasing or cancelling ends the drag and hides the bubble, so the scroll
                // listener takes over moving the handle again.
                bubble.setVisibility(INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(float proportion) {
        proportion = Math.max(0f, Math.min(1f, proportion));
        moveHandle(proportion);
        // The handle still moves when there is no list or adapter; only the scroll and the bubble
        // are skipped.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        // The share maps to a row index. With 50 rows, 0.5 gives row 25, and 1.0 gives 50, which
        // is clamped to the last row, 49.
        int position = Math.min(count - 1, (int) (proportion * count));
        recyclerView.scrollToPosition(position);
        // The bubble only appears when the adapter implements BubbleTextGetter; otherwise the drag
        // scrolls without any text.
        if (recyclerView.getAdapter() instanceof BubbleTextGetter) {
            bubble.setText(((BubbleTextGetter) recyclerView.getAdapter()).getTextToShowInBubble(info, position).toString());
            bubble.setVisibility(VISIBLE);
        }
    }

    private void moveHandle(float proportion) {
        // The handle's top travels over the height left below it. In a 1000 px view with a 100 px
        // handle, a share of 0.5 puts it at 450 px.
        float y = proportion * (getHeight() - handle.getHeight());
        handle.setTranslationY(y);
        // This centres the bubble vertically on the handle's top edge and clamps it at 0, so it
        // never rises above the view.
        bubble.setTranslationY(Math.max(0, y - bubble.getHeight() / 2f));
    }

    /** The list tells of a drag of the thumb; meanwhile the thumb doesn't follow the list's scrolling. */
    @Override
    public void onDragStateChanged(boolean dragging) {
        this.dragging = dragging;
    }
}
