/*
 * Turns a RecyclerView's layout state into Glide ListPreloader.onScroll calls. Both factories wrap
 * one ListPreloader with the same 24-item window. Scroll callbacks or preFill feed it the first
 * visible position, the visible count and the item count. Only a LinearLayoutManager with an
 * adapter set is read; any other list is ignored.
 */
package lorriren.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * Loads the images of the rows below the visible ones ahead of time, through Glide's ListPreloader.
 * The preloader follows the list's scrolling with the foreground requests; the pre-filler, once
 * for each preFill, fetches ahead of the first visible row with the background (predownload)
 * requests.
 */
public class RecyclerViewPreloader extends RecyclerView.OnScrollListener {
    /**
     * How many items past the visible ones each ListPreloader asks for.
     */
    private static final int MAX_PRELOAD = 24;

    private final ListPreloader<?> preloader;

    public interface PreloadModelProvider<T> extends ListPreloader.PreloadModelProvider<T> {
        /**
         * The request the pre-filler makes for an item in place of getPreloadRequestBuilder, so
         * one provider can serve both factories.
         */
        RequestBuilder getPredownloadRequestBuilder(T item);
    }

    public interface PreloadSizeProvider<T> extends ListPreloader.PreloadSizeProvider<T> {
    }

    private RecyclerViewPreloader(ListPreloader<?> preloader) {
        this.preloader = preloader;
    }

    public static <T> RecyclerViewPreloader obtainPreloader(RequestManager requestManager,
            PreloadModelProvider<T> models, PreloadSizeProvider<T> sizes) {
        return new RecyclerViewPreloader(new ListPreloader<>(requestManager, models, sizes, MAX_PRELOAD));
    }

    public static <T> RecyclerViewPreloader obtainPreFiller(RequestManager requestManager,
            final PreloadModelProvider<T> models, PreloadSizeProvider<T> sizes) {
        // Keeps the caller's items but swaps each item's request for its predownload one, so the
        // same ListPreloader class fetches the background requests.
        ListPreloader.PreloadModelProvider<T> predownloads = new ListPreloader.PreloadModelProvider<T>() {
            @Override
            public List<T> getPreloadItems(int position) {
                return models.getPreloadItems(position);
            }

            @Override
            public RequestBuilder<?> getPreloadRequestBuilder(T item) {
                return models.getPredownloadRequestBuilder(item);
            }
        };
        return new RecyclerViewPreloader(new ListPreloader<>(requestManager, predownloads, sizes, MAX_PRELOAD));
    }

    /** Fetches ahead of the rows the list shows now. */
    public void preFill(RecyclerView recyclerView) {
        // A zero delta is enough, because onScrolled ignores dx and dy and reads the positions
        // from the layout manager.
        onScrolled(recyclerView, 0, 0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) return;
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        // NO_POSITION comes back when no row is laid out, for example in an empty list, so there
        // is nothing to preload from.
        if (first == RecyclerView.NO_POSITION) return;
        // Example: rows 10 to 14 visible gives |14 - 10| + 1 = 5.
        int visible = Math.abs(manager.findLastVisibleItemPosition() - first) + 1;
        // The AbsListView argument is null because the positions are given directly. ListPreloader
        // compares first with the previous call's first to choose whether to load below or above.
        preloader.onScroll(null, first, visible, adapter.getItemCount());
    }
}
