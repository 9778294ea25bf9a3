package lorriren.common.ui.widget;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Positions of a list laid out by a LinearLayoutManager.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** How many items the list's adapter holds; 0 without an adapter. */
    public static int getItemCount(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The first and last positions shown; (0, 0) while nothing is laid out. */
    public static Pair<Integer, Integer> getVisibleRange(RecyclerView list) {
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        if (manager == null || manager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) {
            return Pair.create(0, 0);
        }
        return Pair.create(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
    }
}
