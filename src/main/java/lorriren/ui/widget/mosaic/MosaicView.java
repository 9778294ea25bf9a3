/*
 * Shows media sections as a vertical grid whose column count comes from screen and dimension
 * limits, and draws itself scaled, shifted and faded as a ViewScaleSwitcher moves between zoom
 * levels. Construction runs setColCount, which builds gridInfo and the GridLayoutManager;
 * setAdapter later gives that manager a span lookup, and section lists are accepted only after an
 * adapter is set. Section changes flow to the MosaicAdapter and the span lookup, and initPreload
 * hooks image preloading to scrolling. MosaicLoadMoreScrollListener reads hasMore before asking
 * for more data.
 */
package lorriren.ui.widget.mosaic;

import android.content.Context;
import android.graphics.Canvas;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.ui.RecyclerViewPreloader;
import lorriren.TraceKit;
import lorriren.ui.widget.GridSpanSizeLookup;
import lorriren.ui.widget.ViewScaleSwitcher;
import lorriren.ui.widget.decor.VHDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import solid.compat.DisplayCompat;
import solid.ui.widget.OnSpeedChangeListener;
import solid.util.ApiSupport;

import tc.lorriren.R;

public class MosaicView extends RecyclerView
        implements ViewScaleSwitcher.IPositionTransformer<Time>,
        ViewScaleSwitcher.IScale,
        Editable {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Left shift applied while zoomed out, in dp; init converts it to pixels.
     */
    private static final int LEFT_PADDING = 72;

    private GridLayoutManager layoutManager;
    private GridSpanSizeLookup spanSizeLookup;
    private VHDecoration decoration;
    /**
     * Column count and column width from getMediaGridInfo; read by setAdapter and by
     * MosaicPreloadSizeProvider.
     */
    MosaicConfig gridInfo;
    /**
     * Scale change at full zoom-out, recomputed from the measured width in onMeasure.
     */
    private float scaleSize;
    private int leftPadding;
    /**
     * Current draw scale and opacity, set by onScale and applied in dispatchDraw; values of 1 and
     * 1 leave drawing unchanged.
     */
    private float scale = 1;
    private float alpha = 1;
    /**
     * Date of the item near the top when scaling began; null until onStartScale finds one.
     */
    Time positionDate;
    private boolean editing;

    private RecyclerViewPreloader preloader;

    private Pair<Integer, Integer> lastVisibleRange = new Pair<>(0, 0);

    private boolean isFastLoad = false;

    private OnSpeedChangeListener onSpeedChangeListener = null;

    /**
     * Read by MosaicLoadMoreScrollListener at each bottom event.
     */
    boolean hasMore = false;

    public MosaicView(Context context) {
        super(context);
        init(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Acts only on a real change, so repeated calls do not reach the adapter or holders again.
     * Only the holders of currently attached children are notified directly.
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
     * Needs an adapter, which must be a MosaicAdapter. After both the adapter and the span lookup
     * get the new list, initPreload prefills images and attaches the preloader if none is
     * attached.
     */
    public void setSectionList(List<MediaSection> sections) {
        if (getAdapter() == null) {
            throw new IllegalStateException("Adapter has not been set");
        }
        ((MosaicAdapter) getAdapter()).setSectionList(sections);
        spanSizeLookup.updateSectionList(sections);
        initPreload();
    }

    /**
     * Builds a fresh list of the old sections followed by the new ones, so the adapter and the
     * span lookup both see the combined list. Unlike setSectionList, this method does not run
     * initPreload.
     */
    public void appendSectionList(@NonNull List<MediaSection> sections) {
        if (getAdapter() == null) {
            throw new IllegalStateException("Adapter has not been set");
        }

        MosaicAdapter oldAdapter = (MosaicAdapter) getAdapter();

        List<MediaSection> newSections = new ArrayList<>();
        newSections.addAll(oldAdapter.sections);
        newSections.addAll(sections);

        oldAdapter.setSectionList(newSections);
        spanSizeLookup.updateSectionList(newSections);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, false);
    }

    /**
     * The old preloader is detached because it was built for the previous adapter; initPreload
     * attaches a new one. A MosaicAdapter gets a span lookup built from its header count and
     * gridInfo.colCount, so setColCount must already have run, as init ensures.
     */
    public void setAdapter(Adapter adapter, boolean isFastLoad) {
        super.setAdapter(adapter);

        if (preloader != null) {
            removeOnScrollListener(preloader);
            preloader = null;
        }

        if (adapter instanceof MosaicAdapter) {
            MosaicAdapter hmsAdapter = (MosaicAdapter) adapter;
            spanSizeLookup = new GridSpanSizeLookup(hmsAdapter.getHeaderCount(), gridInfo.colCount, 1);
            layoutManager.setSpanSizeLookup(spanSizeLookup);
        }

        setFastLoad(adapter, isFastLoad);
    }

    /**
     * Records the fast-load flag. Turning the flag off while it is on also detaches any speed
     * listener.
     */
    public void setFastLoad(Adapter adapter, boolean isFastLoad) {
        if (adapter instanceof MosaicAdapter) {

            if (this.isFastLoad && isFastLoad) {
                this.isFastLoad = isFastLoad;
                return;
            }

            if (this.isFastLoad && !isFastLoad && onSpeedChangeListener != null) {
                removeOnScrollListener(onSpeedChangeListener);
                onSpeedChangeListener = null;
                this.isFastLoad = isFastLoad;
                return;
            }

            if (isFastLoad && !ApiSupport.PARALLEL_GC) {
            }
        }
        this.isFastLoad = isFastLoad;
    }

    /**
     * Recomputes the grid and replaces the layout manager and the divider decoration; the old
     * decoration is removed first so dividers do not stack. The new manager gets a span lookup
     * only when setAdapter runs again.
     */
    public void setColCount(int minColCount, int maxWidth) {
        if (decoration != null) {
            removeItemDecoration(decoration);
        }

        Context context = getContext();

        gridInfo = getMediaGridInfo(context, minColCount, maxWidth);

        setHasFixedSize(false);

        layoutManager = new GridLayoutManager(context, gridInfo.colCount);

        decoration = new VHDecoration(context.getResources().getDimensionPixelOffset(R.dimen.mosaic_divider));

        setLayoutManager(layoutManager);

        addItemDecoration(decoration);
    }

    /**
     * hasMore starts true only when a listener is given. Each call adds another scroll listener,
     * and earlier ones stay attached.
     */
    public void enableLoadMore(OnLoadMoreListener onLoadMoreListener) {
        if (onLoadMoreListener != null) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        addOnScrollListener(new MosaicLoadMoreScrollListener(this, this, onLoadMoreListener));
    }

    public void setNoMoreData() {
        hasMore = false;
    }

    public void setMoreData(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Prefills images for the current items at once, then attaches one scrolling preloader. The
     * null check keeps repeat calls from stacking preloader listeners until setAdapter clears the
     * field.
     */
    public void initPreload() {
        Adapter adapter = getAdapter();
        if (adapter instanceof MosaicAdapter) {
            MosaicAdapter hmsAdapter = (MosaicAdapter) adapter;
            RequestManager requestManager = hmsAdapter.getRequestManager();
            MosaicPreloadSizeProvider sizeProvider = new MosaicPreloadSizeProvider(this);

            RecyclerViewPreloader prefill = RecyclerViewPreloader.obtainPreFiller(requestManager,
                    hmsAdapter,
                    sizeProvider);
            TraceKit kit = (TraceKit) App.getInstance().getBean("trace_kit");

            prefill.preFill(this);

            if (preloader == null) {
                preloader = RecyclerViewPreloader.obtainPreloader(requestManager,
                        hmsAdapter,
                        sizeProvider);
                addOnScrollListener(preloader);
            }
        }
    }

    @Override
    public void onScale(float v) {
        // v drives the zoom: at 0, scale and alpha stay 1; at 1, scale becomes 1 + scaleSize and
        // alpha 0, so the grid is fully transparent.
        scale = 1 + v * scaleSize;
        alpha = 1 - v;
        invalidate();
    }

    @Override
    public void onStartScale() {
        // The cast holds for the GridLayoutManager set in setColCount, which extends
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        // When no item is fully visible the position is -1, and positionDate keeps its previous
        // value.
        if (position >= 0) {
            MosaicAdapter hmsAdapter = (MosaicAdapter) getAdapter();
            MosaicAdapter.Item item = hmsAdapter.getNextMediaItem(position);
            if (item != null && item.media != null) {
                Time t = new Time();
                t.set(item.media.generatedAt);
                positionDate = t;
            }
        }
    }

    @Override
    public Time positionTo() {
        return positionDate;
    }

    @Override
    public void positionFrom(Time time) {
        MosaicAdapter hmsAdapter = (MosaicAdapter) getAdapter();
        int position = hmsAdapter.getPositionByTime(time);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // Places the target item at half the height minus a quarter of the width from the top: a
        // 1920 by 1080 view gives 960 - 270 = 690 px.
        layoutManager.scrollToPositionWithOffset(position, (getMeasuredHeight() >> 1) - (getMeasuredWidth() >> 2));
    }

    @Override
    public PublishSubject<Time> itemClickEvent() {
        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int width = getMeasuredWidth();

        // Chosen so that a column one third of the width, scaled by 1 + scaleSize, spans one
        // seventh of the width minus leftPadding. For example, width 1080 and leftPadding 144 give
        // 936 / 7 * 3 / 1080 - 1 ≈ -0.63, so full zoom-out draws at about 0.37.
        scaleSize = (width - leftPadding) / 7f * (3f / width) - 1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();

        // Slides right by up to leftPadding as alpha falls: no shift at alpha 1, the full padding
        // at alpha 0.
        canvas.translate(leftPadding * (1 - alpha), 0);

        // Scales about the left edge at mid height.
        canvas.scale(scale, scale, 0f, getMeasuredHeight() >> 1);

        // Layer opacity rounds alpha into the range 0 to 255; for example, 0.5 gives 128.
        int i = canvas.saveLayerAlpha(0, 0, getMeasuredWidth(), getMeasuredHeight(),
                (int) (255 * alpha + 0.5f),
                Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(i);

        // Restoring to saveCount also undoes the translate and scale, so later drawing by the
        // parent is unaffected.
        canvas.restoreToCount(saveCount);
    }

    private void init(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = DisplayCompat.getWidth(display);

        setColCount(3, screenWidth);

        // Converts dp to px with rounding: density 2 gives 144 px.
        leftPadding = (int) (LEFT_PADDING * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * calculate the column count of a mosaic view
     *
     * @param context        context
     * @param minColumnCount min Column count limit
     * @param maxWidth       max width
     * @return mosaic info
     */
    private MosaicConfig getMediaGridInfo(Context context, int minColumnCount, int maxWidth) {
        MosaicConfig gridInfo = new MosaicConfig();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int width = maxWidth;
        // The shorter display side sets the per-column limit, so that limit is the same in either
        // orientation, while colCount divides the full maxWidth.
        int screenWidth = Math.min(width,
                Math.min(DisplayCompat.getHeight(display), DisplayCompat.getWidth(display)));
        width = screenWidth / minColumnCount;
        int maxWidthInStream = context.getResources().getDimensionPixelSize(R.dimen.max_width_in_stream);
        width = Math.min(width, maxWidthInStream);
        // Example: maxWidth 1080 on a 1080 by 1920 display with minColumnCount 3 gives 1080 / 3 =
        // 360. If max_width_in_stream resolved to 300 px, colCount = 1080 / 300 = 3 and colWidth =
        // 1080 / 3 = 360.
        gridInfo.colCount = maxWidth / width;
        gridInfo.colWidth = maxWidth / gridInfo.colCount;
        return gridInfo;
    }

}
