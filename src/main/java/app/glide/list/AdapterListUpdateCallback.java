package app.glide.list;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands the changes that DiffUtil works out for a list to the adapter it is given, else to the
 * adapter that the RecyclerView shows when they are dispatched; with no adapter set they are dropped.
 */
public class AdapterListUpdateCallback implements ListUpdateCallback {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> adapter;

    public AdapterListUpdateCallback(RecyclerView recyclerView) {
        this(recyclerView, null);
    }

    /** For an adapter that the RecyclerView shows inside another one (a ConcatAdapter): the positions are its own. */
    public AdapterListUpdateCallback(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    private RecyclerView.Adapter<?> adapter() {
        return adapter != null ? adapter : recyclerView.getAdapter();
    }

    @Override
    public void onInserted(int position, int count) {
        RecyclerView.Adapter<?> adapter = adapter();
        if (adapter != null) {
            adapter.notifyItemRangeInserted(position, count);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        RecyclerView.Adapter<?> adapter = adapter();
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(position, count);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        RecyclerView.Adapter<?> adapter = adapter();
        if (adapter != null) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        RecyclerView.Adapter<?> adapter = adapter();
        if (adapter != null) {
            adapter.notifyItemRangeChanged(position, count, payload);
        }
    }
}
