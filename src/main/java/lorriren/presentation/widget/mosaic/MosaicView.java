/*
 * Shows media tiles grouped into sections in a grid built on a selectable RecyclerView, with a
 * GridLayoutManager whose span sizes come from the adapter. Section lists enter through
 * setSectionList or appendSections, which keep the adapter's current selection, rebuild the span
 * lookup from adapter.spanSizes and redraw everything. A MosaicAdapter must be set first, or both
 * throw. setAdapter wires the span lookup, the item decorations and a preview callback that maps
 * media to adapter positions through indexOfMedia. resetLayout rebuilds config and layout manager
 * for new dimensions, attachScrollLoader ties preloading to scrolling, and most methods first ask
 * PatchProxy whether the call is redirected.
 */
package lorriren.presentation.widget.mosaic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import lorriren.common.compat.CompatDisplay;
import lorriren.common.ui.widget.SelectableRecyclerView;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.R;
import lorriren.presentation.widget.SelectMode;
import lorriren.preview.cview.PhotoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves the fast scroller by forwarding date labels and drag actions to the adapter, and receives
 * selection events through refreshItems.
 */
public final class MosaicView extends SelectableRecyclerView implements FastScrollerCallback, MosaicAdapter.SelectionCallback {

    public boolean isChoiceMode() {
        return choiceMode;
    }

    /**
     * Acts only when not already in choice mode, so a call made while choice mode is active leaves
     * the current selection untouched.
     */
    public void enterChoiceMode(Set<MediaKey> keys) {
        // When PatchProxy reports a redirect for this method id, the call goes to accessDispatch
        // and the body below is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[]{keys}, this, changeRedirect, false, 6887, new Class[]{Set.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{keys}, this, changeRedirect, false, 6887, new Class[]{Set.class}, void.class);
            return;
        }
        if (!choiceMode) {
            choiceMode = true;
            getAdapter().setSelection(keys);
            getAdapter().setSelectMode(SelectMode.Choice);
        }
    }

    /**
     * Switches the adapter back to View mode without clearing its selection; a later
     * enterChoiceMode replaces the selection with the keys it is given.
     */
    public void exitChoiceMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 6888, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 6888, new Class[0], void.class);
            return;
        }
        if (choiceMode) {
            choiceMode = false;
            getAdapter().setSelectMode(SelectMode.View);
        }
    }

    /**
     * Replaces all sections, and throws IllegalStateException when no MosaicAdapter is set, though
     * only after cancelLoading has already stopped any scroll loader.
     */
    public void setSectionList(List<MosaicSection> sections){
        if (PatchProxy.isSupport(new Object[]{sections}, this, changeRedirect, false, 6889, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sections}, this, changeRedirect, false, 6889, new Class[]{List.class}, void.class);
            return;
        }
        // Pending loads are cancelled before the adapter's data changes underneath them.
        cancelLoading();
        if (getAdapter() == null) throw new IllegalStateException("Adapter has not been set");
        MosaicAdapter adapter = getAdapter();
        // The selection is captured before setSections and written back after it, so selected keys
        // carry over to the new list.
        Set<MediaKey> selection = adapter.getSelection();
        adapter.setSections(this, sections);
        adapter.setSelection(selection);
        // The lookup caches span indexes (enabled in setAdapter), so the cache is cleared after
        // new sizes are set; otherwise rows would be placed from the old sizes.
        spanSizeLookup.setSpanSizes(adapter.spanSizes);
        spanSizeLookup.invalidateSpanIndexCache();
        // A full data-set change is used because every section header and item position can shift.
        adapter.notifyDataSetChanged();
        // Reattaches the preloader and, if none exists, a scroll loader for the new list, then
        // updates the empty view.
        attachScrollLoader();
        updateEmptyView();
    }

    /**
     * Scrolls only when an item with the same key is found; unknown media is ignored.
     */
    public void scrollToMedia(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeRedirect, false, 6890, new Class[]{Media.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeRedirect, false, 6890, new Class[]{Media.class}, void.class);
            return;
        }
        int index = indexOfMedia(media);
        if (index != -1) {
            getLayoutManager().scrollToPosition(index);
        }
    }

    /**
     * Builds a new list of the current sections followed by the new ones and hands it to
     * setSections. Unlike setSectionList, it does not cancel loading, reattach loaders or update
     * the empty view.
     */
    public void appendSections(List<MosaicSection> sections) {
        if (PatchProxy.isSupport(new Object[]{sections}, this, changeRedirect, false, 6891, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{sections}, this, changeRedirect, false, 6891, new Class[]{List.class}, void.class);
            return;
        }
        if (getAdapter() == null) throw new IllegalStateException("Adapter has not been set");
        MosaicAdapter adapter = getAdapter();
        List<MosaicSection> list = new ArrayList<>();
        list.addAll(adapter.sections);
        list.addAll(sections);
        Set<MediaKey> selection = adapter.getSelection();
        adapter.setSections(this, list);
        adapter.setSelection(selection);
        spanSizeLookup.setSpanSizes(adapter.spanSizes);
        spanSizeLookup.invalidateSpanIndexCache();
        adapter.notifyDataSetChanged();
    }

    /**
     * Also accepts null: the base adapter is cleared and any scroll loader removed, while the
     * decorations, span lookup and preview listener stay as they were.
     */
    public void setAdapter(MosaicAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeRedirect, false, 6892, new Class[]{MosaicAdapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeRedirect, false, 6892, new Class[]{MosaicAdapter.class}, void.class);
            return;
        }
        super.setAdapter(adapter);
        // The scroll loader was created for the previous adapter, so it is dropped here;
        // attachScrollLoader creates the next one.
        if (scrollLoader != null) {
            removeOnScrollListener(scrollLoader);
            scrollLoader = null;
        }
        if (adapter != null) {
            // A new lookup with its span index cache on is installed on the current layout
            // manager; resetLayout hands this same lookup to each layout manager it creates.
            spanSizeLookup = new MosaicSpanLookup();
            spanSizeLookup.setSpanIndexCacheEnabled(true);
            layoutManager.setSpanSizeLookup(spanSizeLookup);
            setHasFixedSize(false);

            if (itemDecoration != null) {
                removeItemDecoration(itemDecoration);
            }
            // The spacing here comes from config.dividerSize, whereas resetLayout uses the
            // mosaic_divider dimension.
            itemDecoration = adapter.createItemDecoration(config.dividerSize);
            addItemDecoration(itemDecoration);
            if (previewDecoration != null) {
                removeItemDecoration(previewDecoration);
                previewDecoration = null;
            }
            // The preview decoration is added only for adapters that also implement
            // PreviewableAdapter, and such an adapter is cast to the decoration's host interface.
            if (adapter instanceof PreviewableAdapter) {
                previewDecoration = new MosaicDecoration2(this, (MosaicDecoration2.DecorationHost) adapter);
                addItemDecoration(previewDecoration);
            }
            setPadding(getPaddingLeft(), getPaddingTop(), -config.dividerSize, getPaddingBottom());

            // The callback captures this adapter and is rebuilt on every non-null setAdapter;
            // getPreviewChain hands it out.
            previewListener = new PhotoView.LoadCallback<Media>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLoaded(Media item, boolean animate) {
                    if (PatchProxy.isSupport(new Object[]{item, new Byte(animate ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6910, new Class[]{Media.class, boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{item, new Byte(animate ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6910, new Class[]{Media.class, boolean.class}, void.class);
                        return;
                    }
                    // Media missing from the sections gives -1 and is ignored.
                    int pos = indexOfMedia(item);
                    if (pos != -1) {
                        adapter.onItemLoaded(pos, animate);
                    }
                }

                @Override
                public Rect getItemRect(Media item) {
                    if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 6911, new Class[]{Media.class}, Rect.class)) {
                        return (Rect) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 6911, new Class[]{Media.class}, Rect.class);
                    }
                    return adapter.getItemRect(MosaicView.this, item);
                }

                @Override
                public void scrollToItem(Media item) {
                    if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 6912, new Class[]{Media.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 6912, new Class[]{Media.class}, void.class);
                        return;
                    }
                    MosaicView.this.scrollToMedia(item);
                }
            };
        }
    }

    @Override
    public MosaicAdapter getAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 6893, new Class[0], MosaicAdapter.class)) {
            return (MosaicAdapter) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 6893, new Class[0], MosaicAdapter.class);
        }
        // Returns null when the base adapter is absent or of another type, so methods that use the
        // result directly, such as refreshItems and the observable getters, need an adapter set
        // first.
        return super.getAdapter() instanceof MosaicAdapter ? (MosaicAdapter) super.getAdapter() : null;
    }

    /**
     * Any other type is rejected with IllegalArgumentException, and so is null, because null is
     * not an instance of MosaicAdapter; clearing the adapter must go through the typed overload.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeRedirect, false, 6894, new Class[]{RecyclerView.Adapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeRedirect, false, 6894, new Class[]{RecyclerView.Adapter.class}, void.class);
            return;
        }
        if (adapter instanceof MosaicAdapter) {
            setAdapter((MosaicAdapter) adapter);
        } else {
            throw new IllegalArgumentException("Adapter must be a MosaicAdapter.");
        }
    }

    /**
     * Rebuilds the config and a fresh GridLayoutManager from the given sizes. The old item
     * decoration is removed first, a new one is added only when an adapter is set, and the preview
     * decoration stays in place.
     */
    public void resetLayout(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeRedirect, false, 6895, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeRedirect, false, 6895, new Class[]{int.class, int.class}, void.class);
            return;
        }
        if (itemDecoration != null) {
            removeItemDecoration(itemDecoration);
            itemDecoration = null;
        }

        final Context context = getContext();

        config = createConfig(context, width, height);

        setHasFixedSize(false);
        layoutManager = new GridLayoutManager(context, config.spanCount);
        // The existing span lookup is reused on the new layout manager, with its cached span
        // indexes cleared because the span count may differ.
        if (spanSizeLookup != null) {
            spanSizeLookup.invalidateSpanIndexCache();
            layoutManager.setSpanSizeLookup(spanSizeLookup);
        }
        MosaicAdapter adapter = getAdapter();
        if (adapter != null) {
            // The divider width is read as a pixel offset from the mosaic_divider dimension.
            final int w = context.getResources().getDimensionPixelOffset(R.dimen.mosaic_divider);
            itemDecoration = adapter.createItemDecoration(w);
            addItemDecoration(itemDecoration);
            setPadding(getPaddingLeft(), getPaddingTop(), -w, getPaddingBottom());
        }
        // The layout manager is installed last, after decorations and padding are in place.
        setLayoutManager(layoutManager);
    }

    /**
     * Attaches a preloader on every call but creates and binds the scroll loader only when none
     * exists, which after setAdapter means once per adapter. Any Throwable raised during setup is
     * printed and swallowed, leaving the view without a loader instead of propagating.
     */
    public void attachScrollLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 6896, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 6896, new Class[0], void.class);
            return;
        }
        try {
            final MosaicAdapter adapter = getAdapter();
            if (adapter != null) {
                MosaicHelper.ItemSizer<Media> sizer = new MosaicHelper.ItemSizer<Media>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public int[] getItemSize(Media item, int width, int height) {
                        if (PatchProxy.isSupport(new Object[]{item, new Integer(width), new Integer(height)}, this, patchRedirect, false, 6913, new Class[]{Media.class, int.class, int.class}, int[].class)) {
                            return (int[]) PatchProxy.accessDispatch(new Object[]{item, new Integer(width), new Integer(height)}, this, patchRedirect, false, 6913, new Class[]{Media.class, int.class, int.class}, int[].class);
                        }
                        // Width is colSpan units of config.unitSize and height is taken from the
                        // media for that unit; for example, a colSpan of 2 with a unitSize of 120
                        // gives a width of 240.
                        int tileSize = MosaicView.this.config.unitSize;
                        return new int[] { item.colSpan * tileSize, item.getViewHeight(MosaicView.this.config.unitSize)};
                    }
                };
                MosaicHelper.createPreloader(getContext(), adapter, sizer).attach(this);
                if (scrollLoader == null) {
                    scrollLoader = MosaicHelper.createScrollLoader(getContext(), adapter, sizer);
                    addOnScrollListener(scrollLoader);
                    scrollLoader.bind(this);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshItems(int position){
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 6897, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 6897, new Class[]{int.class}, void.class);
            return;
        }
        MosaicAdapter adapter = getAdapter();
        enterChoiceMode(adapter.getSelection());
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        setDragSelectEnabled(true, position);
    }

    /**
     * Both observables come straight from the adapter, so an adapter must be set before they are
     * requested.
     */
    public Observable<Set<MediaKey>> getSelectionObservable() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 6898, new Class[0], Observable.class) ? (Observable<Set<MediaKey>>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 6898, new Class[0], Observable.class) : getAdapter().getSelectionObservable(); }

    public Observable<Integer> getCountObservable() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 6899, new Class[0], Observable.class) ? (Observable<Integer>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 6899, new Class[0], Observable.class) : getAdapter().getCountObservable(); }

    @Override
    public DateLabel resolveItem(DateLabel lv, int pos) {
        return PatchProxy.isSupport(new Object[]{lv, new Integer(pos)}, this, changeRedirect, false, 6900, new Class[]{DateLabel.class, int.class}, DateLabel.class) ? (DateLabel) PatchProxy.accessDispatch(new Object[]{lv, new Integer(pos)}, this, changeRedirect, false, 6900, new Class[]{DateLabel.class, int.class}, DateLabel.class) : getAdapter().resolveItem(lv, pos); }

    @Override
    public void setListener(FastScrollerCallback.DragAction action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeRedirect, false, 6901, new Class[]{FastScrollerCallback.DragAction.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeRedirect, false, 6901, new Class[]{FastScrollerCallback.DragAction.class}, void.class);
            return;
        }
        getAdapter().setDragAction(action);
    }

    /**
     * Null until a non-null adapter has been set.
     */
    public lorriren.preview.cview.RectProvider getPreviewChain() {
        return previewListener;
    }

    /** Joins the fast scroller to this list: it follows the list's scrolling and drags it. */
    public void setFastScroller(lorriren.ui.widget.RecyclerViewFastScroller fastScroller) {
        fastScroller.setRecyclerView(this);
    }

    /**
     * Starts as a default MosaicConfig from initView and is replaced each time resetLayout runs.
     */
    public MosaicConfig getConfig() {
        return config;
    }

    /**
     * Each of the three constructors finishes with initView, which sets up the grid and the gap
     * size.
     */
    public MosaicView(Context context) {
        super(context);
        initView(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, changeRedirect, false, 6902, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, changeRedirect, false, 6902, new Class[]{int.class, int.class}, void.class);
            return;
        }
        super.onMeasure(widthSpec, heightSpec);
        final int MEASURED_WIDTH = getMeasuredWidth();
        ratio = (float)(MEASURED_WIDTH - sectionGapPx) / 7.0f * (3.0f / MEASURED_WIDTH) - 1.0f;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeRedirect, false, 6903, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeRedirect, false, 6903, new Class[]{Canvas.class}, void.class);
            return;
        }
        // A scale of exactly 1 draws the children directly, with no extra canvas state.
        if (1.0f == scale) {
            super.dispatchDraw(canvas);
        } else {
            final int saveCount = canvas.save();

            canvas.translate(sectionGapPx * (1.0f - alpha), 0);
            // Half the measured height is the pivot, so scaling centres on the left edge's
            // vertical middle.
            canvas.scale(scale, scale, 0, getMeasuredHeight() >> 1);
            // Layer alpha is alpha scaled to 0–255 and rounded; alpha 0.5 gives (int)(127.5 + 0.5)
            // = 128.
            final int layerCount = canvas.saveLayerAlpha(0.0f, 0.0f,
                getMeasuredWidth(),
                getMeasuredHeight(),
                (int)(255 * alpha + 0.5f),
                Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Restoring to layerCount first composites the faded layer, and then saveCount undoes
            // the translate and scale.
            canvas.restoreToCount(layerCount);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Returns the first match by key, or -1 when there is no adapter or no match. Sections of 2
     * and 3 items place items at 1, 2 and then 4, 5, 6, with headers at 0 and 3. Every section is
     * walked on each call, so the cost grows with the total item count.
     */
    public int indexOfMedia(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeRedirect, false, 6904, new Class[]{Media.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{media}, this, changeRedirect, false, 6904, new Class[]{Media.class}, int.class);
        }
        MosaicAdapter adapter = getAdapter();
        if (adapter != null) {
            // each section header takes one position before its items
            int pos = 0;
            for (final MosaicSection section : adapter.sections) {
                pos += 1;
                for (final Media item : section.mediaList) {
                    // Keys are compared with equals, so different Media objects that share a key
                    // match each other.
                    if (item.getKey().equals(media.getKey())) return pos;
                    pos += 1;
                }
            }
        }
        return -1;
    }

    /**
     * Sets a default config and a 24-span grid with fixed size, no item animator and larger
     * recycled pools for view types 0 and 256; resetLayout later replaces the layout manager and
     * turns fixed size off.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, 6906, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, 6906, new Class[]{Context.class}, void.class);
            return;
        }
        config = new MosaicConfig();
        if (itemDecoration != null) {
            removeItemDecoration(itemDecoration);
        }

        setHasFixedSize(true);
        layoutManager = new GridLayoutManager(context, 24);
        setLayoutManager(layoutManager);
        setItemAnimator(null);
        getRecycledViewPool().setMaxRecycledViews(0, 50);
        getRecycledViewPool().setMaxRecycledViews(256, 5);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

        final Resources resources = context.getResources();
        // 72 dp converted to whole pixels with rounding; at a density of 3.0 this gives 216 px.
        sectionGapPx = (int)(72 * resources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * The cell width is the smaller of height and the real display's shorter side, divided by
     * width and capped at max_width_in_stream. spanCount is height over that cell, and columnWidth
     * is height over spanCount. With height 1080 on a 1080x2340 display, width 4 and a 400 px cap:
     * cell 270, spanCount 4, columnWidth 270. width must be positive and the cell at least 1, or
     * the integer division throws ArithmeticException.
     */
    private MosaicConfig createConfig(Context context, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height)}, this, changeRedirect, false, 6907, new Class[]{Context.class, int.class, int.class}, MosaicConfig.class)) {
            return (MosaicConfig) PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height)}, this, changeRedirect, false, 6907, new Class[]{Context.class, int.class, int.class}, MosaicConfig.class);
        }
        MosaicConfig config = new MosaicConfig();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int realHeight = CompatDisplay.getRealHeight(display);
        int realWidth = CompatDisplay.getRealWidth(display);
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.max_width_in_stream);
        int cellWidth = Math.min(Math.min(height, Math.min(realHeight, realWidth)) / width, maxWidth);
        config.spanCount = height / cellWidth;
        config.columnWidth = height / config.spanCount;
        return config;
    }

    /**
     * scale and alpha start at 1, which keeps dispatchDraw on its direct path; ratio is recomputed
     * on each measure.
     */
    private float scale = 1.0f,
        ratio,
        alpha = 1.0f;
    Time time = new Time();
    /**
     * Gap of 72 dp in pixels, set once in initView and used when measuring and drawing.
     */
    private int sectionGapPx;

    private boolean pending = false;

    /**
     * Does nothing until an empty view and an adapter are both set, then shows the view only while
     * the adapter's media list is empty.
     */
    private void updateEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 6908, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 6908, new Class[0], void.class);
            return;
        }
        if (emptyView != null) {
            MosaicAdapter adapter = getAdapter();
            if (adapter != null) {
                if (adapter.getMediaList().isEmpty()) {
                    emptyView.setVisibility(VISIBLE);
                } else {
                    emptyView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Only a loader created by attachScrollLoader can be cancelled; before that, this does
     * nothing.
     */
    private void cancelLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 6909, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 6909, new Class[0], void.class);
            return;
        }
        if (scrollLoader != null) {
            scrollLoader.cancel();
        }
    }

    /**
     * Takes effect on the next setSectionList, the only caller of updateEmptyView.
     */
    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
    }

    private MosaicConfig config;
    private GridLayoutManager layoutManager;
    /**
     * Scroll listener from attachScrollLoader; null before it runs and again after each
     * setAdapter.
     */
    private MosaicHelper scrollLoader;
    /**
     * Created for each non-null adapter in setAdapter; setSectionList and appendSections use it
     * directly.
     */
    private MosaicSpanLookup spanSizeLookup;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.ItemDecoration previewDecoration;
    private PhotoView.LoadCallback<Media> previewListener;

    /**
     * Tracks whether this view last put the adapter into Choice mode, which guards enterChoiceMode
     * and exitChoiceMode.
     */
    private boolean choiceMode;
    private View emptyView;
    /**
     * Static redirect that PatchProxy checks at the start of most methods; it is shared by all
     * instances.
     */
    public static ChangeQuickRedirect changeRedirect;
}
