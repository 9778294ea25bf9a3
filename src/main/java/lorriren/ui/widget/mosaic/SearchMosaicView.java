/*
 * A RecyclerView for search results, laid out as a vertical staggered grid whose column count is
 * fixed once from the display size. Edit mode is passed on to the adapter and to currently
 * attached view holders. enableLoadMore wires bottom-of-list events to
 * SearchMosaicLoadMoreScrollListener, which subscribes to loadMore to run the caller's listener
 * off the main thread.
 */
package lorriren.ui.widget.mosaic;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import rx.Observable;
import rx.schedulers.Schedulers;

import solid.compat.DisplayCompat;

import tc.lorriren.R;

public class SearchMosaicView extends RecyclerView
        implements Editable {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Computed once in init and not changed afterwards by this class.
     */
    private MosaicConfig gridInfo;
    private boolean editing;

    public SearchMosaicView(Context context) {
        super(context);
        init(context);
    }

    public SearchMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchMosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MosaicConfig getGridInfo() {
        return gridInfo;
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    /**
     * Acts only on a real change, so repeated calls do not reach the adapter or holders again;
     * only holders of currently attached children are notified directly.
     */
    @Override
    public void startEdit() {
        if (!editing) {
            editing = true;
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null && adapter instanceof Editable) {
                ((Editable) adapter).startEdit();
            }
            for (int i = 0; i < getChildCount(); i++) {
                ViewHolder holder = getChildViewHolder(getChildAt(i));
                if (holder instanceof Editable) {
                    ((Editable) holder).startEdit();
                }
            }
        }
    }

    @Override
    public void stopEdit() {
        if (editing) {
            editing = false;
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null && adapter instanceof Editable) {
                ((Editable) adapter).stopEdit();
            }
            for (int i = 0; i < getChildCount(); i++) {
                ViewHolder holder = getChildViewHolder(getChildAt(i));
                if (holder instanceof Editable) {
                    ((Editable) holder).stopEdit();
                }
            }
        }
    }

    /**
     * Each call adds another scroll listener, and earlier ones stay attached.
     */
    public void enableLoadMore(OnLoadMoreListener onLoadMoreListener) {
        addOnScrollListener(new SearchMosaicLoadMoreScrollListener(this, this, onLoadMoreListener));
    }

    /**
     * 需要外部更新 adapter 里边的 hasmore
     */
    final Observable<Object> loadMore(OnLoadMoreListener onLoadMoreListener) {
        // The Observable is cold: nothing runs until it is subscribed, and each subscription calls
        // onLoadMore again.
        return Observable
                .create(new SearchMosaicLoadMoreOnSubscribe(this, onLoadMoreListener))
                .subscribeOn(Schedulers.io());
    }

    private void init(Context context) {
        gridInfo = getMediaGridInfo(context);

        // A fixed size tells RecyclerView that adapter content changes do not alter the view's own
        // size.
        setHasFixedSize(true);

        setLayoutManager(new StaggeredGridLayoutManager(gridInfo.colCount, StaggeredGridLayoutManager.VERTICAL));
    }

    private MosaicConfig getMediaGridInfo(Context context) {
        MosaicConfig gridInfo = new MosaicConfig();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int screenWidth = DisplayCompat.getWidth(display);
        // Each column's width is a third of the shorter display side, capped by
        // max_width_in_stream, and colCount divides the full current width. At 1080 by 1920 this
        // gives 360, and if the cap resolved to 300 px, colCount = 1080 / 300 = 3 with colWidth
        // 360. In landscape at 1920 by 1080 with no smaller cap, 1920 / 360 = 5 columns.
        int width = Math.min(
                DisplayCompat.getHeight(display),
                DisplayCompat.getWidth(display)) / 3;
        int maxWidthInStream = context.getResources().getDimensionPixelSize(R.dimen.max_width_in_stream);
        width = Math.min(width, maxWidthInStream);
        gridInfo.colCount = screenWidth / width;
        gridInfo.colWidth = screenWidth / gridInfo.colCount;
        return gridInfo;
    }

}
