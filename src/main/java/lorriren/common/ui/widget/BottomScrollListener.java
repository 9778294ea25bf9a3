package lorriren.common.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

/** Tells when a downward scroll has brought the list to its bottom end. */
public abstract class BottomScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView list;

    public BottomScrollListener(RecyclerView list) {
        this.list = list;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !list.canScrollVertically(1)) {
            onScrolledToBottom();
        }
    }

    public void onScrolledToBottom() {
    }
}
