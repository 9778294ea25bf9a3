/*
 * Static helpers that read a RecyclerView's layout state: the visible position range, the item
 * count, the vertical scroll fraction and a scroll speed in positions per second. The range and
 * count helpers branch on the layout-manager kind and throw for a null or unsupported manager.
 * calculateSpeed builds on the range helper and returns its clock reading and position so that the
 * caller can feed them into the next call.
 */
package solid.ui.widget;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import solid.util.Tuple3;

public final class RecyclerViewUtils {
    /**
     * Staggered grids fill fresh per-span arrays on every call and take the smallest first and
     * largest last position. For example, firsts 3 and 5 with lasts 9 and 12 give 3 to 12. Either
     * value can be RecyclerView.NO_POSITION when nothing is laid out.
     */
    public static Pair<Integer, Integer> getVisibleItemRange(final RecyclerView recyclerView) {
        // 获取第一个和最后一个可见项的位置。
        // 还要注意的一点是：可见区域属于广义范围，因此完整显示或部分显示的view都算在可见范围区域里。
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Pair<Integer, Integer> range;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            range = new Pair<>(linearLayoutManager.findFirstVisibleItemPosition(),
                    linearLayoutManager.findLastVisibleItemPosition());
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            range = new Pair<>(gridLayoutManager.findFirstVisibleItemPosition(),
                    gridLayoutManager.findLastVisibleItemPosition());
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int lastVisiblePositions[] = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
            int lastVisiblePosition = findMax(lastVisiblePositions);

            int firstVisiblePositions[] = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
            int firstVisiblePosition = findMin(firstVisiblePositions);

            range = new Pair<>(firstVisiblePosition, lastVisiblePosition);
        } else {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager, StaggeredGridLayoutManager");
        }
        return range;
    }

    /**
     * Every branch reads the same LayoutManager.getItemCount; the checks only reject null or
     * unsupported managers.
     */
    public static int getItemCount(final RecyclerView recyclerView) {
        int count = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            count = linearLayoutManager.getItemCount();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            count = gridLayoutManager.getItemCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            count = staggeredGridLayoutManager.getItemCount();
        } else {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager, StaggeredGridLayoutManager");
        }
        return count;
    }

    public static float computeVerticalScrollProportion(RecyclerView recyclerView) {
        // offset表示当前已经滚动的量。
        // extent表示可见部分的范围。
        // range表示滚动的全部范围。
        int offset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();
        // With range 2000, extent 500 and offset 750, this gives 750 / 1500 = 0.5. It reaches 1.0
        // at offset 1500, when the end is in view.
        return ((float) offset / (float) (range - extent));
    }

    /**
     * This helper and findMin read element 0 first, so the array must not be empty.
     */
    private static int findMax(int[] last) {
        int max = last[0];
        for (int value : last) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private static int findMin(int[] last) {
        int min = last[0];
        for (int value : last) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    public static Tuple3<Integer, Long, Integer> calculateSpeed(RecyclerView recyclerView, int lastPosition, long lastTime) {
        // Wall-clock time, so lastTime must come from the previous call's result rather than from
        // uptime.
        long curTime = System.currentTimeMillis();
        int lastVisibleItemPosition = getVisibleItemRange(recyclerView).second;
        long duration = curTime - lastTime;
        if (0 == duration) {
            // Clamped to 1 ms so that two calls in the same millisecond do not divide by zero.
            duration = 1;
        }
        int distance = Math.abs(lastVisibleItemPosition - lastPosition);
        // Moving from position 10 to 25 over 500 ms gives 15 * 1000 / 500 = 30 positions per
        // second. Math.abs makes the speed the same in both directions.
        int curSpeed = (int) (distance * 1000 / duration);
        // The returned time and position are the values to pass as lastTime and lastPosition next
        // time.
        return Tuple3.create(curSpeed, curTime, lastVisibleItemPosition);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private RecyclerViewUtils() {
    }
}
