/*
 * Detects that a RecyclerView has come to rest with its first item visible, then calls
 * onTopAction, which logs and hands over to the subclass's onTop. The constructor picks a
 * layout-manager kind once. Each onScrolled call uses that kind to cache the first visible
 * position, and onScrollStateChanged checks the cached value for position 0 when scrolling turns
 * idle. So the listener must be built after the RecyclerView has its layout manager.
 */
package solid.ui.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import solid.util.L;

public abstract class OnTopListener extends RecyclerView.OnScrollListener implements OnTopCallback {
    /**
     * Zero means no kind chosen yet; the constructor sets 1 to 3 or throws.
     */
    protected int layoutManagerType = 0;
    private static final int LAYOUT_MANAGER_TYPE_LINEAR = 1;
    private static final int LAYOUT_MANAGER_TYPE_GRID = 2;
    private static final int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 3;
    /**
     * 第一个可见项的位置
     */
    private int firstVisibleItemPosition;
    private int currentScrollState = 0;
    /**
     * Per-span buffer for staggered grids, sized by the span count at the first scroll and reused
     * afterwards.
     */
    private int[] firstPositions;
    private String tag = this.getClass().getSimpleName();

    // stop default constructor
    private OnTopListener() {
    }

    /**
     * A null manager reaches the throw too, since instanceof is false for null. Switching the
     * manager to another kind later would make the casts in onScrolled fail.
     */
    public OnTopListener(RecyclerView recyclerView) {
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
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case LAYOUT_MANAGER_TYPE_GRID:
                firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case LAYOUT_MANAGER_TYPE_STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (firstPositions == null) {
                    firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                // The topmost span decides: spans starting at 0 and 1 give 0.
                firstVisibleItemPosition = findMin(firstPositions);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        currentScrollState = newState;
        // 判断是否滚动到顶部
        if (visibleItemCount > 0
                && currentScrollState == RecyclerView.SCROLL_STATE_IDLE
                && firstVisibleItemPosition == 0) {
            // Position 0 counts even when it is only partly shown, because the first visible
            // position includes partial views. An empty list has no children and never fires.
            onTopAction();
        }
    }

    /**
     * Overriding this skips both the log and onTop unless super is called.
     */
    public void onTopAction() {
        L.d(tag, "on top");
        onTop();
    }

    /**
     * Reads element 0 first, so the array must not be empty.
     */
    private int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }
}
