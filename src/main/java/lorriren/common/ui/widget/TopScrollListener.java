package lorriren.common.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

/** Tells when an upward scroll has brought the list to its top end. */
public abstract class TopScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView list;

    public TopScrollListener(RecyclerView list) {
        this.list = list;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0 && !list.canScrollVertically(-1)) {
            onScrolledToTop();
        }
    }

    public abstract void onScrolledToTop();
}
