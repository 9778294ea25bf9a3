package lorriren.presentation.widget.mosaic;

import android.graphics.Canvas;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads ahead of a list: each time its last visible row changes (or on {@link #refresh}), the
 * callback first flushes what it was handed for the previous rows, then is handed each of the next
 * rows below the visible ones, up to the decoration's count.
 */
public final class MosaicDecoration extends RecyclerView.ItemDecoration {

    public interface Callback {
        /** A row about to come into view; hasEnoughSpace: the whole count of rows lies ahead. */
        void onBind(int position, boolean hasEnoughSpace);

        void onFlush();
    }

    private final Callback callback;
    private final int count;
    private int lastVisible = RecyclerView.NO_POSITION;

    private MosaicDecoration(Callback callback, int count) {
        this.callback = callback;
        this.count = count;
    }

    public static MosaicDecoration create(Callback callback, int count) {
        return new MosaicDecoration(callback, count);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (lastVisible(parent) != lastVisible) {
            refresh(parent);
        }
    }

    public void refresh(RecyclerView recyclerView) {
        lastVisible = lastVisible(recyclerView);
        callback.onFlush();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (lastVisible == RecyclerView.NO_POSITION || adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        for (int position = lastVisible + 1; position <= lastVisible + count && position < itemCount; position++) {
            callback.onBind(position, lastVisible + count < itemCount);
        }
    }

    private static int lastVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() : RecyclerView.NO_POSITION;
    }
}
