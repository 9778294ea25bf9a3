package lorriren.presentation.widget.mosaic;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

import lorriren.model.data.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the thumbnails of the media just below the visible ones of a mosaic list, at the size each
 * cell will show them. A preloader does so on every scroll step; a scroll loader waits until the
 * list comes to rest and drops its loads when the list moves again (or on cancel()).
 */
public class MosaicHelper extends RecyclerView.OnScrollListener {
    /** The size, {width, height}, at which an item is shown in a list of the given size. */
    public interface ItemSizer<T> {
        int[] getItemSize(T item, int width, int height);
    }

    /** A list whose rows hold groups of items: the items of a row and the request that loads one. */
    public interface MosaicDataSource<T> {
        List<T> getGroupItems(int position);

        RequestBuilder getPreloadRequest(T item);
    }

    static final int PRELOAD_AHEAD = 12;

    private final RequestManager requestManager;
    private final MosaicAdapter adapter;
    private final ItemSizer<Media> sizer;
    private final boolean whenIdle;
    private final List<Target<?>> targets = new ArrayList<>();
    private RecyclerView view;
    private int loadedUpTo = -1;
    private MosaicDataSource source;
    private ItemSizer itemSizer;
    private int ahead = PRELOAD_AHEAD;

    MosaicHelper(Context context, MosaicAdapter adapter, ItemSizer<Media> sizer, boolean whenIdle) {
        this.requestManager = Glide.with(context);
        this.adapter = adapter;
        this.sizer = sizer;
        this.whenIdle = whenIdle;
    }

    public static MosaicHelper createPreloader(Context context, MosaicAdapter adapter, ItemSizer<Media> sizer) {
        return new MosaicHelper(context, adapter, sizer, false);
    }

    public static MosaicHelper createScrollLoader(Context context, MosaicAdapter adapter, ItemSizer<Media> sizer) {
        return new MosaicHelper(context, adapter, sizer, true);
    }

    /** A preloader of the ahead rows after the last visible one, over a list of groups; it follows the list it is told of. */
    public static <T> MosaicHelper create(Context context, MosaicDataSource<T> source, ItemSizer<T> sizer, int ahead) {
        MosaicHelper helper = new MosaicHelper(context, null, null, false);
        helper.source = source;
        helper.itemSizer = sizer;
        helper.ahead = ahead;
        return helper;
    }

    public void attach(RecyclerView view) {
        view.addOnScrollListener(this);
        bind(view);
    }

    public void bind(RecyclerView view) {
        this.view = view;
    }

    /** Drops the loads not finished yet. */
    public void cancel() {
        for (Target<?> target : targets) {
            requestManager.clear(target);
        }
        targets.clear();
        loadedUpTo = -1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (source != null) {
            view = recyclerView;
        }
        if (!whenIdle && dy > 0) {
            loadAhead();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!whenIdle) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            loadAhead();
        } else {
            cancel();
        }
    }

    /** Loads the media after the last visible position, each at most once until cancel(). */
    int loadAhead() {
        if (view == null || !(view.getLayoutManager() instanceof GridLayoutManager)) {
            return 0;
        }
        int last = ((GridLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
        int from = Math.max(last + 1, loadedUpTo + 1);
        int to = Math.min(source != null ? view.getAdapter().getItemCount() : adapter.getItemCount(), last + 1 + ahead);
        int count = 0;
        for (int position = from; position < to; position++) {
            if (source != null) {
                for (Object item : source.getGroupItems(position)) {
                    int[] size = itemSizer.getItemSize(item, view.getWidth(), view.getHeight());
                    if (size != null && size[0] > 0 && size[1] > 0) {
                        targets.add(source.getPreloadRequest(item).preload(size[0], size[1]));
                        count++;
                    }
                }
                loadedUpTo = position;
                continue;
            }
            Media media = adapter.getItem(position).media;
            if (media != null) {
                int[] size = sizer.getItemSize(media, view.getWidth(), view.getHeight());
                if (size[0] > 0 && size[1] > 0) {
                    targets.add(requestManager.load(media).centerCrop().preload(size[0], size[1]));
                    count++;
                }
            }
            loadedUpTo = position;
        }
        return count;
    }
}
