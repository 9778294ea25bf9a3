/*
 * Detects that a RecyclerView has come to rest at its last item, then calls onBottom, which here
 * only logs and is meant to be overridden. The constructor picks a layout-manager kind once. Each
 * onScrolled call uses that kind to cache the last visible position, and onScrollStateChanged
 * compares the cached value with the item count when scrolling turns idle. So the listener must be
 * built after the RecyclerView has its layout manager.
 */
package solid.ui.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import solid.util.L;

public class OnBottomListener extends RecyclerView.OnScrollListener implements OnBottomCallback {
    /**
     * Zero means no kind chosen yet; the constructor sets 1 to 3 or throws.
     */
    protected int layoutManagerType = 0;
    private static final int LAYOUT_MANAGER_TYPE_LINEAR = 1;
    private static final int LAYOUT_MANAGER_TYPE_GRID = 2;
    private static final int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 3;
    /**
     * 最后一个可见项的位置
     */
    private int lastVisibleItemPosition;
    private int currentScrollState = 0;
    /**
     * Per-span buffer for staggered grids, sized by the span count at the first scroll and reused
     * afterwards.
     */
    private int[] lastPositions;
    private String tag = this.getClass().getSimpleName();

    // stop default constructor
    private OnBottomListener() {
    }

    /**
     * A null manager reaches the throw too, since instanceof is false for null. Switching the
     * manager to another kind later would make the casts in onScrolled fail.
     */
    public OnBottomListener(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManagerType != 0) {
            return;
        } else {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE_STAGGERED_GRID;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        switch (layoutManagerType) {
            case LAYOUT_MANAGER_TYPE_LINEAR:
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case LAYOUT_MANAGER_TYPE_GRID:
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case LAYOUT_MANAGER_TYPE_STAGGERED_GRID:
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[manager.getSpanCount()];
                }
                manager.findLastVisibleItemPositions(lastPositions);
                // Spans end at different positions, so the furthest one counts: spans ending at 17
                // and 19 give 19.
                lastVisibleItemPosition = findMax(lastPositions);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        currentScrollState = newState;
        // 判断是否滚动到底部
        if (visibleItemCount > 0
                && currentScrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= totalItemCount - 1) {
            // Fires only at rest with views laid out. With 20 items and a cached last position of
            // 19, the test 19 >= 19 passes. An empty list has no children and never fires.
            onBottom();
        }
    }

    @Override
    public void onBottom() {
        L.d(tag, "is onBottom");
    }

    /**
     * Reads element 0 first, so the array must not be empty.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
