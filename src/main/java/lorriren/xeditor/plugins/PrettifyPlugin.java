/*
 * Runs the filter panel of an image editor: it shows a strip of filter thumbnails and category
 * tabs, and renders the chosen filter onto the current bitmap. Picks arrive from thumbnail taps
 * (through the adapter's click stream), horizontal swipes on the image and category tabs, and all
 * of them end in applyFilter. Local filters are rendered at once by EffectRenderer. Online filters
 * go through loadFilter, which uploads the local file or requests the effect; the answers come
 * back on the renderer's uploadResults and effectResults streams, subscribed in bindListeners. The
 * constructor, createView and show must run in that order, and confirm or cancel ends in
 * playExitAnimation and then onHidden.
 */
package lorriren.xeditor.plugins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.util.Pair;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.CategoryAdapter2;
import lorriren.FilterAdapter;
import lorriren.FilterEditItem;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ViewUtils;
import solid.infrastructure.NetworkMonitor;
import lorriren.common.ui.widget.EPLinearLayoutManager;
import solid.ui.widget.RecyclerViewUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.ToastUtils;
import lorriren.model.SessionModel2;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.xeditor.EditorImageView;
import lorriren.xeditor.EditorSettings;
import lorriren.xeditor.R;
import lorriren.xeditor.filter.FilterEngine;
import lorriren.xeditor.filter.FilterManager;
import lorriren.xeditor.filter.FilterSource;
import lorriren.xeditor.view.PagerSlidingTabStrip;

import java.io.File;

public class PrettifyPlugin extends BasePlugin {
    /**
     * Static redirect target passed to the PatchProxy.isSupport checks of this class's methods;
     * when a check reports a redirect, PatchProxy.accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect redirectTarget;
    private String source;
    private Media media;
    /**
     * Passed to every analytics event; the constructor also derives blogId from it, so it must be
     * non-null.
     */
    private String mediaId;
    /**
     * Id used to request online effects for this image. It is null when mediaId is "0" or when a
     * file path is loaded, and onUploadResult fills it after an upload. While it is empty,
     * loadFilter uploads the local file before requesting an effect.
     */
    private String blogId;
    /**
     * Set by prepareMedia; while false, online filters only show a not-valid toast and are not
     * requested.
     */
    private boolean editable;
    /**
     * Chooses the online path in loadFilter: true means the file is uploaded or an existing blogId
     * is reused, false means the effect is requested directly with blogId.
     */
    private boolean isLocalFile;
    private boolean isPreview;
    private String filePath;
    private LocalFileMedia localFile;
    /**
     * The unfiltered input bitmap. The contrast button shows it, isChanged compares against it by
     * reference, and every render starts from it, so filters never stack.
     */
    private Bitmap originalBitmap;
    private FilterSource filterSource;
    private FilterManager filterManager;
    private CategoryAdapter2 categoryAdapter;
    private FilterAdapter filterAdapter;
    private EffectRenderer effectRenderer;
    /**
     * Looked up in the host container by initViews rather than bound by ButterKnife. Its measured
     * height sets how far the contrast button moves in the enter and exit animations.
     */
    LinearLayout bottomBar;
    @BindView(R.id.prettify_plugin_detail)
    LinearLayout detailBar;
    @BindView(R.id.prettify_plugin_category)
    PagerSlidingTabStrip categoryLayout;
    @BindView(R.id.prettify_plugin_filter)
    RecyclerView filterBar;
    @BindView(R.id.prettify_image_view)
    ImageView prettifyView;
    @BindView(R.id.prettify_plugin_contrast)
    View contrastLayout;
    @BindView(R.id.prettify_plugin_conbtn)
    TextView contrastBtn;
    @BindView(R.id.prettify_title)
    TextView prettifyTitle;
    @BindView(R.id.prettify_plugin_cancel)
    TextView cancelBtn;
    @BindView(R.id.prettify_plugin_confirm)
    TextView confirmBtn;
    /**
     * Overlay that flashes the selected filter's name; showFilterName and hideFilterName animate
     * it.
     */
    @BindView(R.id.prettify_plugin_anim)
    View filterAnim;
    @BindView(R.id.prettify_plugin_anim_des)
    TextView filterAnimDes;
    /**
     * Bitmap currently shown as the filter result and saved on confirm. Before it is replaced, the
     * bitmap on the image view is released.
     */
    private Bitmap filteredBitmap;
    /**
     * Host image view whose on-screen size and centre are the start of the enter animation and the
     * end of the exit animation.
     */
    private ImageView previewImage;
    /**
     * Index of the highlighted category tab. -1 means none, so the next onFilterClick or
     * updateCategory always selects a tab; onHidden resets it to -1.
     */
    private int selectedCategory = -1;
    private int scrollOffset = 0;
    /**
     * Filter position to preselect, resolved from the caller's default item in the constructor. It
     * stays 0 when there is no default item.
     */
    private int defaultFilterIndex = 0;
    private boolean swiped;
    /**
     * True while an enter or exit animation runs; dismiss ignores presses while it is set.
     */
    private boolean isAnimating;
    private Activity activity;
    /**
     * Position and key of the last online filter passed to loadFilter. showProgressDialog,
     * shouldReload and onUploadResult read these rather than the adapter's live selection.
     */
    private int filterIndex = 0;
    private String filterKey = "";
    /**
     * Recreated by each showProgressDialog call and dismissed through DialogUtils when a result
     * arrives or loading is cancelled.
     */
    public ProgressDialog progressDialog;
    /**
     * Created on the thread that builds the plugin; it only schedules and removes timeoutTask.
     */
    public Handler handler = new Handler();
    private int detailBarHeight;
    /**
     * Computed in the enter animation as the smaller of the detail-bar-minus-bottom-bar height and
     * the view's top offset.
     */
    private int maxTranslation;
    /**
     * Reset to false before each online request and set to true once an online effect bitmap is
     * shown.
     */
    public boolean effectApplied;
    /**
     * Posted 200 ms after each online request and removed by cancelLoading, onEffectDownloaded and
     * the upload failure path.
     */
    public Runnable timeoutTask = new TimeoutRunnable(this);
    /**
     * Time stamp taken in show; onHidden reports the time spent in the panel, in whole seconds,
     * from it.
     */
    private long enterTime;
    private AnimatorSet showNameAnimSet;
    private AnimatorSet hideNameAnimSet;
    /**
     * Kept in a field so showFilterName can remove a pending hide with removeCallbacks before it
     * starts a new flash.
     */
    private final Runnable hideNameTask = this::hideFilterName;

    /**
     * Sets up the filter engine, adapters and renderer, and resolves which filter to preselect.
     * Views are not touched here; they exist only after createView.
     */
    public PrettifyPlugin(Activity activity, String source, Media media, String mediaId, PluginHost host, long[] highLights, FilterEditItem defSelected, boolean isPreview, String filePath, Bitmap bitmap) {
        super(host);
        this.activity = activity;
        this.source = source;
        this.media = media;
        this.mediaId = mediaId;
        // String.valueOf(0L) is "0", so a mediaId of "0" gives a null blogId. An online filter on
        // such an image then has to upload first.
        this.blogId = mediaId.equals(String.valueOf(0L)) ? null : mediaId;
        this.isPreview = isPreview;
        this.filePath = filePath;
        this.originalBitmap = bitmap;
        this.filterSource = new FilterEngine(highLights, isPreview);
        this.filterAdapter = new FilterAdapter(this.filterSource);
        this.filterManager = FilterManager.getInstance();
        // The manager is loaded here because resolveKey below, and the category and filter lookups
        // used later, read its data.
        this.filterManager.load();
        this.categoryAdapter = new CategoryAdapter2();
        this.effectRenderer = new EffectRenderer(activity, this.filterSource, this.filterAdapter);
        this.effectRenderer.setOriginalBitmap(this.originalBitmap);
        // A default key is mapped through resolveKey. "default" means position 0; any other key is
        // searched in the adapter. For example, if a resolved key sits at position 7, index 7 is
        // preselected.
        if (defSelected != null) {
            String realFilterKey = this.filterManager.resolveKey(defSelected.filterKey);
            if ("default".equals(realFilterKey)) {
                this.defaultFilterIndex = 0;
            } else {
                this.defaultFilterIndex = this.filterAdapter.indexOf(realFilterKey);
            }

            // The resolved index is written back to the caller's item and to the shared
            // EditorSettings.filterIndex, which show reads to pick the filter it displays on
            // entry.
            defSelected.filterIndex = this.defaultFilterIndex;
            EditorSettings.filterIndex = this.defaultFilterIndex;
        }

        Logger2.d("EP_PrettifyPlugin", "defaultSelected = " + this.defaultFilterIndex);
        this.filterAdapter.setSelectedPosition(this.defaultFilterIndex);
        // -1 makes the first category lookup always select a tab.
        this.selectedCategory = -1;
    }

    /**
     * Package-level entry that shows the progress dialog for callers outside this class.
     */
    final void showLoading() {
        this.showProgressDialog();
    }

    /**
     * Inflates the panel into the host and wires it up. The views must be bound before initViews
     * and bindListeners, because both use the bound fields.
     */
    public void createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent, savedInstanceState}, this, redirectTarget, false, 18624, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inflater, parent, savedInstanceState}, this, redirectTarget, false, 18624, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE);
        } else {
            this.inflateLayout(inflater, parent, R.layout.editor_prettify_plugin, R.id.prettify_plugin);
            // The @BindView fields are null until this call, so it comes before any use of them.
            ButterKnife.bind(this, this.getRootView());
            this.setToolbarVisibility(View.GONE);
            this.initViews(parent);
            this.bindListeners();
        }
    }

    /**
     * Returns TRUE only when filePath is non-empty and the file yields a LocalFileMedia with a
     * size above zero. When a path is given, editable, isLocalFile and blogId are set before that
     * check, so they stay set even if it fails.
     */
    private Boolean loadLocalFile() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18625, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18625, new Class[0], Boolean.class);
        } else {
            // Cleared first so that an empty path always gives a FALSE result.
            this.localFile = null;
            if (!TextUtils.isEmpty(this.filePath)) {
                this.editable = true;
                this.isLocalFile = true;
                this.blogId = null;
                this.localFile = LocalFileMedia.fromFile(new File(this.filePath));
            }

            return this.localFile != null && this.localFile.fileSize > 0L ? Boolean.valueOf(true) : Boolean.valueOf(false);
        }
    }

    /**
     * Decides whether online filters can run and where their input comes from. An explicit file
     * path wins; otherwise the kind of media decides.
     */
    private void prepareMedia() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18626, new Class[0], Void.TYPE);
        } else if (!loadLocalFile()) {
            if (this.media instanceof MediaItem2) {
                // Cloud media is editable but not local, so loadFilter requests the effect with
                // blogId and does not upload. Local media brings its own file for upload.
                if (((MediaItem2) this.media).isCloud()) {
                    this.editable = true;
                    this.isLocalFile = false;
                } else if (((MediaItem2) this.media).hasLocalFile()) {
                    this.editable = true;
                    this.isLocalFile = true;
                    this.localFile = ((MediaItem2) this.media).getLocalFile();
                }
            } else if (this.media instanceof LocalFileMedia) {
                this.editable = true;
                this.isLocalFile = true;
                this.localFile = (LocalFileMedia) this.media;
            } else {
                this.editable = false;
            }
        }
    }

    /**
     * Subscribes to the renderer's and adapter's streams, then attaches scroll, touch and click
     * listeners to the bound views.
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18627, new Class[0], Void.TYPE);
        } else {
            // Online effect bitmaps and upload ids come back through these two streams, and their
            // handlers land in onEffectDownloaded and onUploadResult.
            this.subscribe(this.effectRenderer.effectResults, this.createEffectObservable());
            this.subscribe(this.effectRenderer.uploadResults, this.createUploadObservable());
            // Thumbnail requests are handled on the io scheduler, buffered when they arrive faster
            // than they are used, and delivered on the main thread, where image views may be
            // touched.
            this.subscribe(this.filterAdapter.thumbnailRequests.subscribeOn(Schedulers.io()).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()), new EffectLoadSubscriber(this));
            this.subscribe(this.filterAdapter.filterClicks, new FilterUpdateSubscriber(this));
            // When the strip comes to rest, the category tab is moved to match the visible
            // filters.
            this.filterBar.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Redirect target for this listener's own PatchProxy check.
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 18662, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 18662, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        super.onScrollStateChanged(recyclerView, newState);
                        Logger2.d("sun_filter", "state = " + newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Pair firstLastVisItemPos = RecyclerViewUtils.getVisibleItemRange(recyclerView);
                            // The selected position is kept if it is on screen; otherwise the
                            // first visible one is used. For example, with items 4 to 9 visible
                            // and 12 selected, position 4 decides the tab.
                            int curPos = PrettifyPlugin.this.filterAdapter.getSelectedPosition() <= ((Integer) firstLastVisItemPos.second).intValue() && ((Integer) firstLastVisItemPos.first).intValue() <= PrettifyPlugin.this.filterAdapter.getSelectedPosition() ? PrettifyPlugin.this.filterAdapter.getSelectedPosition() : ((Integer) firstLastVisItemPos.first).intValue();
                            // Maps filter key to group and group to category key, then finds that
                            // category's tab.
                            String categoryKey = PrettifyPlugin.this.filterManager.groupCategories.get(PrettifyPlugin.this.filterManager.filterGroups.get(PrettifyPlugin.this.filterAdapter.getKey(curPos)));
                            int position = PrettifyPlugin.this.categoryAdapter.indexOf(categoryKey);
                            if (position >= 0 && position < PrettifyPlugin.this.filterAdapter.getItemCount()) {
                                PrettifyPlugin.this.categoryLayout.selectTab(position, true);
                            }
                        }
                    }
                }
            });
            this.contrastLayout.setOnTouchListener(new ContrastTouchListener2(this));
            this.categoryLayout.setOnViewClickListener(new CategoryClickListener(this));
            this.cancelBtn.setOnClickListener(new CancelClickListener3(this));
            this.confirmBtn.setOnClickListener(new ConfirmClickListener3(this));
            ((EditorImageView) this.prettifyView).setTag("PrettifyPlugin");
            // Turns horizontal swipes on the image into next or previous filter picks, and leaves
            // vertical or short moves alone.
            this.prettifyView.setOnTouchListener(new View.OnTouchListener() {
                public ChangeQuickRedirect patchRedirect;
                float downX = 0.0F;
                float downY = 0.0F;
                float deltaX = 0.0F;
                float deltaY = 0.0F;
                // The system's scaled touch slop; a move shorter than this is not a swipe.
                final float touchSlop;

                {
                    this.touchSlop = (float) ViewConfiguration.get(PrettifyPlugin.this.getContext().getApplicationContext()).getScaledTouchSlop();
                }

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{view, event}, this, patchRedirect, false, 18663, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, event}, this, patchRedirect, false, 18663, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    } else if (PrettifyPlugin.this.filterBar.getLayoutManager().isSmoothScrolling()) {
                        return false;
                    } else {
                        boolean handled = false;
                        switch (MotionEventCompat.getActionMasked(event)) {
                            // ACTION_DOWN records the start and returns true, so the rest of the
                            // gesture is delivered to this listener.
                            case 0:
                                handled = true;
                                this.downX = event.getRawX();
                                this.downY = event.getRawY();
                                break;
                            // On ACTION_UP a swipe needs the last recorded horizontal delta to be
                            // at least the vertical one and at least the slop. For example, down
                            // at x 300, last move at x 200 and slop 24 give deltaX -100; the up
                            // event is left of the start, so selectNext runs.
                            case 1:
                                if (!(Math.abs(this.deltaX) < Math.abs(this.deltaY)) && !(Math.abs(this.deltaX) < this.touchSlop)) {
                                    if (event.getRawX() < this.downX) {
                                        PrettifyPlugin.this.selectNext();
                                    } else {
                                        PrettifyPlugin.this.selectPrevious();
                                    }

                                    PrettifyPlugin.this.swiped = true;
                                    handled = true;
                                    // The start and delta values are reset after a swipe so the
                                    // next gesture starts from zero.
                                    this.downX = 0.0F;
                                    this.downY = 0.0F;
                                    this.deltaX = 0.0F;
                                    this.deltaY = 0.0F;
                                    break;
                                }
                            // An ACTION_UP that is not a swipe falls through to here and ends
                            // unhandled, as ACTION_CANCEL does.
                            case 3:
                                break;
                            // ACTION_MOVE updates the deltas from the down point; it is handled
                            // only once the move is mostly horizontal and past the slop.
                            case 2:
                                this.deltaX = event.getRawX() - this.downX;
                                this.deltaY = event.getRawY() - this.downY;
                                if (Math.abs(this.deltaX) > Math.abs(this.deltaY) && Math.abs(this.deltaX) > this.touchSlop) {
                                    handled = true;
                                }
                        }

                        return handled;
                    }
                }
            });
        }
    }

    /**
     * The pair holds the thumbnail view and its adapter position; the renderer draws that filter's
     * preview into the view.
     */
    final void updateThumbnail(Pair pair) {
        this.effectRenderer.loadThumbnail((ImageView) pair.first, ((Integer) pair.second).intValue());
    }

    /**
     * Handles a filter pick given as (position, animation flag). Pending loading is cancelled
     * first, so an earlier online request's dialog and timeout cannot outlive the new pick.
     */
    final void onFilterResult(Pair pair) {
        this.cancelLoading();
        this.scrollToFilter(((Integer) pair.first).intValue(), true, false);
        // The buttons stay disabled until applyFilter, or the online result handlers, turn them
        // back on.
        this.setButtonsEnabled(false);
        this.applyFilter(((Boolean) pair.second).booleanValue(), ((Integer) pair.first).intValue());
    }

    /**
     * Press and hold on the compare button: ACTION_DOWN shows the original, and ACTION_UP or
     * ACTION_CANCEL restores the filtered bitmap. Other actions are not consumed.
     */
    final boolean onContrastTouch(View view, MotionEvent event) {
        boolean handled = false;
        switch (MotionEventCompat.getActionMasked(event)) {
            case 0:
                this.contrastBtn.setPressed(true);
                this.setPreviewBitmap(true);
                Analytics2.track("clickCompare", this.mediaId, "filter", this.getFilterType(), this.getFilterName());
                handled = true;
                break;
            case 1:
            case 3:
                this.contrastBtn.setPressed(false);
                this.setPreviewBitmap(false);
                handled = true;
        }

        return handled;
    }

    /**
     * Handles a category tab: it jumps to that category's first filter and applies it. A click on
     * the tab that is already selected does nothing.
     */
    final void onFilterClick(View view, int position) {
        if (this.selectedCategory != position) {
            this.selectedCategory = position;
            String categoryKey = this.filterManager.getCategoryFirstKey(position);
            int newIdx = this.filterAdapter.indexOf(categoryKey);
            this.filterAdapter.setSelectedPosition(newIdx);
            this.filterAdapter.notifyDataSetChanged();
            // Scrolls with the fast-scroll setting, since a category jump may cross many items.
            this.scrollToFilter(newIdx, true, true);
            this.setButtonsEnabled(false);
            // Passes false for the animation flag, so for an online filter shouldReload always
            // asks for a new load.
            this.applyFilter(false, newIdx);
        }

    }

    final void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * Saves the filtered bitmap with a "type-name" label and stores the selected position for the
     * next show. The exit animation is told not to release filteredBitmap, because it has just
     * been handed to saveResult.
     */
    final void onConfirmClick(View view) {
        this.saveResult(this.filteredBitmap, "prettify", this.getFilterType() + "-" + this.getFilterName());
        EditorSettings.filterIndex = this.filterAdapter.getSelectedPosition();
        this.playExitAnimation(false);
        Analytics2.track("clickConfirm", this.mediaId, "filter", this.getFilterType(), this.getFilterName());
    }

    /**
     * Turns the cancel, confirm and compare controls on or off together. They are disabled while a
     * filter renders or loads, so no save or compare can run on a half-finished result.
     */
    private void setButtonsEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, redirectTarget, false, 18628, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, redirectTarget, false, 18628, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.cancelBtn.setEnabled(enabled);
            this.cancelBtn.setClickable(enabled);
            this.confirmBtn.setEnabled(enabled);
            this.confirmBtn.setClickable(enabled);
            this.contrastLayout.setClickable(enabled);
        }
    }

    /**
     * Sets up the strip, category tabs and media state. EPLinearLayoutManager is needed here
     * because scrollToFilter casts the layout manager to that type.
     */
    private void initViews(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, redirectTarget, false, 18629, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, redirectTarget, false, 18629, new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            this.prettifyTitle.setText(this.getContext().getResources().getText(R.string.editor_nav_filter));
            this.filterBar.setLayoutManager(new EPLinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.filterBar.setAdapter(this.filterAdapter);
            this.filterAdapter.notifyDataSetChanged();
            // The bottom bar and host preview are outside this plugin's inflated root, so they are
            // looked up in the container.
            this.bottomBar = (LinearLayout) container.findViewById(R.id.bottom_bar);
            this.previewImage = (ImageView) container.findViewById(R.id.editor_preview);
            this.categoryLayout.setAdapter(this.categoryAdapter);
            this.categoryAdapter.setCategories(this.filterManager.getCategories());
            // prepareMedia must run before setLocalFile, since it sets isLocalFile.
            this.prepareMedia();
            this.effectRenderer.setLocalFile(this.isLocalFile);
        }
    }

    /**
     * Called at the end of the exit animation. It reports the time spent in the panel, frees
     * renderer resources, caches results under blogId and detaches the root view.
     */
    @Override
    public void onHidden() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18630, new Class[0], Void.TYPE);
        } else {
            // Elapsed time is cut to whole seconds; for example, 12 500 ms is reported as 12.
            Analytics2.track("stay", this.mediaId, "filter", this.getFilterType(), this.getFilterName(), (System.currentTimeMillis() - this.enterTime) / 1000L);
            // Reset so that the next show selects a category tab again, even if it is the same
            // one.
            this.selectedCategory = -1;
            if (this.effectRenderer != null) {
                this.effectRenderer.release(this.originalBitmap);
                this.effectRenderer.saveCache(this.blogId, EditorSettings.filterCache);
            }

            if (this.rootView.getParent() != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }

        }
    }

    /**
     * Stops any renderer work in progress, closes the progress dialog and removes the pending
     * timeout, so none of them acts on a request that has been replaced.
     */
    public void cancelLoading() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18631, new Class[0], Void.TYPE);
        } else {
            this.effectRenderer.cancel();
            DialogUtils.dismiss(this.progressDialog);
            this.handler.removeCallbacks(this.timeoutTask);
        }
    }

    /**
     * Opens the panel. It starts with the original bitmap on screen, posts the preselected filter
     * for the next frame and plays the enter animation.
     */
    public void show(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, redirectTarget, false, 18632, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, redirectTarget, false, 18632, new Class[]{Bitmap.class}, Void.TYPE);
        } else {
            // The start position comes from the shared EditorSettings.filterIndex, which the
            // constructor or the last confirm wrote.
            final int position = EditorSettings.filterIndex;
            this.filteredBitmap = this.originalBitmap;
            this.prettifyView.setImageBitmap(this.originalBitmap);
            this.setToolbarVisibility(View.VISIBLE);
            // Position 0 has no compare button, because its result is the original image.
            this.contrastLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            Analytics2.track("enter", this.mediaId, "filter");
            this.enterTime = System.currentTimeMillis();
            this.prettifyView.post(new ShowFilterRunnable(this, position));
            this.playEnterAnimation();
        }
    }

    /**
     * Selects a position and jumps the strip there without animation, for example when the panel
     * first opens.
     */
    final void selectFilter(int pos) {
        this.filterAdapter.setSelectedPosition(pos);
        this.filterAdapter.notifyDataSetChanged();
        this.scrollToFilter(pos, false, false);
    }

    /**
     * Cancel path. It does nothing while an animation runs. Otherwise it asks for the filtered
     * bitmap to be released when the exit animation ends.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18633, new Class[0], Void.TYPE);
        } else if (!this.isAnimating) {
            super.dismiss();
            this.playExitAnimation(true);
            Analytics2.track("clickCancel", this.mediaId, "filter", this.getFilterType(), this.getFilterName());
        }
    }

    /**
     * Analytics label for the kind of the selected filter: one string for online filters and
     * "normalFilter" for all others.
     */
    public String getFilterType() {
        return PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18634, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18634, new Class[0], String.class) : this.filterManager.isOnlineFilter(this.filterAdapter.getSelectedKey()) ? "makotoShinkai" : "normalFilter";
    }

    public String getFilterName() {
        return PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18635, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18635, new Class[0], String.class) : this.filterManager.getFilterName(this.filterAdapter.getSelectedKey());
    }

    /**
     * Builds the handler for the renderer's effect stream; its pairs hold the effect file and
     * bitmap.
     */
    public Action1<Pair<File, Bitmap>> createEffectObservable() {
        return PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18636, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18636, new Class[0], Action1.class) : new FileEffectObservable(this);
    }

    /**
     * Handles an online effect result. Any result closes the dialog and timeout. A bitmap replaces
     * the shown image; a null bitmap re-enables the buttons and shows a download failure toast. A
     * null pair only closes the dialog and timeout.
     */
    final void onEffectDownloaded(Pair pair) {
        DialogUtils.dismiss(this.progressDialog);
        this.handler.removeCallbacks(this.timeoutTask);
        if (pair != null) {
            if (pair.second != null) {
                this.effectApplied = true;
                // The bitmap shown now is released before the new effect bitmap replaces it.
                this.releaseBitmap(this.getImageBitmap(this.prettifyView));
                this.filteredBitmap = (Bitmap) pair.second;
                Logger2.d("EP_PrettifyPlugin", "setImageBitmap whether effectBitmap recycle" + this.filteredBitmap.isRecycled());
                this.prettifyView.setImageBitmap(this.filteredBitmap);
                this.setButtonsEnabled(true);
                Analytics2.track("clickEffect", this.mediaId, "filter", "makotoShinkai", this.getFilterName());
            } else {
                this.setButtonsEnabled(true);
                ToastUtils.showShort(this.getContext(), R.string.media_online_filter_download_failure);
            }
        }

    }

    /**
     * Builds the handler for the renderer's upload stream, which emits the id the upload returned.
     */
    private Action1<String> createUploadObservable() {
        return PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18637, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18637, new Class[0], Action1.class) : new UploadObservable(this);
    }

    /**
     * Handles an upload result. An empty id is a failure: the buttons come back and a toast is
     * shown, picked by the renderer's error code. A real id is stored as blogId and the effect is
     * requested at once.
     */
    final void onUploadResult(String id) {
        Logger2.d("EP_PrettifyPlugin", "blogId = " + id);
        if (TextUtils.isEmpty(id)) {
            this.setButtonsEnabled(true);
            DialogUtils.dismiss(this.progressDialog);
            // Error code 50002 shows the not-valid message; every other code shows the generic
            // upload failure.
            if (this.effectRenderer.getErrorCode() == 50002) {
                ToastUtils.showShort(this.getContext(), R.string.media_online_filter_notValid);
            } else {
                ToastUtils.showShort(this.getContext(), R.string.media_online_filter_upload_failure);
            }
        } else {
            this.blogId = id;
            // The last argument is true only when the filter's mode is 1.
            this.effectRenderer.requestOnlineEffect(this.blogId, this.filterAdapter.getSelectedPosition(), this.filterManager.getFilterMode(this.filterKey) == 1);
        }

    }

    /**
     * Builds and shows a fresh progress dialog. For an online filter at a non-zero position, its
     * own loading message is shown the first time that key is used in the session; every other
     * case gets the generic processing text.
     */
    private void showProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18638, new Class[0], Void.TYPE);
        } else {
            this.progressDialog = new ProgressDialog(this.getContext());
            boolean downloadEffect = false;
            if (this.filterIndex != 0 && this.filterManager.isOnlineFilter(this.filterKey)) {
                SessionModel2 sessionManager = (SessionModel2) AccountManager.getSessionModel();
                if (sessionManager != null) {
                    String msg = this.filterManager.getFilterName(this.filterAdapter.getSelectedKey());
                    // The key is marked as shown before the message is checked, so a filter
                    // without a message also counts as shown.
                    if (!sessionManager.hasShownFilterTip(this.filterKey)) {
                        sessionManager.setFilterTipShown(this.filterKey);
                        if (!TextUtils.isEmpty(this.filterManager.getLoadingMessage(this.filterKey))) {
                            this.progressDialog.setMessage(this.filterManager.getLoadingMessage(this.filterKey));
                            downloadEffect = true;
                        }
                    }
                }
            }

            if (!downloadEffect) {
                this.progressDialog.setMessage(this.getContext().getResources().getString(R.string.media_online_filter_processsing));
            }

            // A touch outside does not close the dialog, but the back key can.
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(true);
            DialogUtils.show(this.progressDialog);
        }
    }

    /**
     * Flashes the selected filter's name over the image. An empty name shows nothing.
     */
    public void showFilterName() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18639, new Class[0], Void.TYPE);
        } else {
            String name = this.filterAdapter.getSelectedName();
            if (!TextUtils.isEmpty(name)) {
                // Running show and hide animations and any pending hide are stopped first, so
                // quick picks in a row restart the flash rather than overlap.
                if (this.showNameAnimSet != null) {
                    this.showNameAnimSet.cancel();
                    this.showNameAnimSet = null;
                }

                if (this.hideNameAnimSet != null) {
                    this.hideNameAnimSet.cancel();
                    this.hideNameAnimSet = null;
                }

                this.filterAnim.removeCallbacks(this.hideNameTask);

                this.filterAnimDes.setText(name);
                this.filterAnim.setVisibility(View.VISIBLE);
                // Scale and alpha are reset, because a cancelled hide may have left the view
                // part-way faded.
                this.filterAnim.setScaleY(1.0F);
                this.filterAnim.setScaleX(1.0F);
                this.filterAnim.setAlpha(1.0F);
                this.showNameAnimSet = new AnimatorSet();
                // In 100 ms the name shrinks from 1.3 to 1.0 while fading in, then stays visible
                // for 500 ms before hideFilterName runs.
                this.showNameAnimSet.play(ObjectAnimator.ofFloat(this.filterAnim, "scaleX", new float[]{1.3F, 1.0F}))
                        .with(ObjectAnimator.ofFloat(this.filterAnim, "scaleY", new float[]{1.3F, 1.0F}))
                        .with(ObjectAnimator.ofFloat(this.filterAnim, "alpha", new float[]{0.0F, 1.0F}));
                this.showNameAnimSet.addListener(new AnimatorListenerAdapter() {
                    public ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18664, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18664, new Class[]{Animator.class}, Void.TYPE);
                        } else {
                            PrettifyPlugin.this.filterAnim.postDelayed(PrettifyPlugin.this.hideNameTask, 500L);
                        }
                    }
                });
                this.showNameAnimSet.setDuration(100L);
                this.showNameAnimSet.start();
            }
        }
    }

    /**
     * Fades the name out over 100 ms, then hides the view so it no longer takes part in layout.
     */
    private void hideFilterName() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18640, new Class[0], Void.TYPE);
        } else {
            this.hideNameAnimSet = new AnimatorSet();
            this.hideNameAnimSet.play(ObjectAnimator.ofFloat(this.filterAnim, "alpha", new float[]{1.0F, 0.0F}));
            this.hideNameAnimSet.addListener(new AnimatorListenerAdapter() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18666, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18666, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        PrettifyPlugin.this.filterAnim.setVisibility(View.GONE);
                    }
                }
            });
            this.hideNameAnimSet.setDuration(100L);
            this.hideNameAnimSet.start();
        }
    }

    /**
     * Compares by reference only: any new bitmap object counts as changed, even with the same
     * pixels.
     */
    public boolean isChanged(Bitmap bitmap) {
        return bitmap != this.originalBitmap;
    }

    /**
     * Switches the image view between the original and the current filtered bitmap, for the
     * compare button.
     */
    private void setPreviewBitmap(boolean original) {
        if (PatchProxy.isSupport(new Object[]{new Byte(original ? (byte) 1 : 0)}, this, redirectTarget, false, 18642, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(original ? (byte) 1 : 0)}, this, redirectTarget, false, 18642, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.prettifyView.setImageBitmap(original ? this.originalBitmap : this.filteredBitmap);
        }
    }

    /**
     * Applies the filter at the given position. Online filters go to loadFilter, and the result
     * handlers re-enable the buttons later. Local filters render synchronously from the original
     * and re-enable the buttons here. Either way, the category tab and name flash are updated at
     * the end.
     */
    private void applyFilter(boolean animation, int position) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : 0), new Integer(position)}, this, redirectTarget, false, 18643, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : 0), new Integer(position)}, this, redirectTarget, false, 18643, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.contrastLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (this.filterManager.isOnlineFilter(this.filterAdapter.getKey(position))) {
                this.loadFilter(position, animation);
            } else {
                // The bitmap on screen is released before rendering, so a new render does not keep
                // the previous result in memory.
                this.releaseBitmap(this.getImageBitmap(this.prettifyView));
                // Keys marked as built-in effects use a separate render path that takes no
                // position.
                if (this.filterManager.isBuiltInEffect(this.filterAdapter.getKey(position))) {
                    this.filteredBitmap = this.effectRenderer.renderBuiltInEffect(this.originalBitmap);
                } else {
                    this.filteredBitmap = this.effectRenderer.renderFilter(position, this.originalBitmap, false);
                }

                this.prettifyView.setImageBitmap(this.filteredBitmap);
                this.setButtonsEnabled(true);
                Analytics2.track("clickEffect", this.mediaId, "filter", "normalFilter", this.getFilterName());
            }

            this.updateCategory();
            this.showFilterName();
        }
    }

    /**
     * Starts an online filter. The key and position are recorded first, because shouldReload and
     * the progress dialog read these fields.
     */
    private void loadFilter(int position, boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(animation ? (byte) 1 : 0)}, this, redirectTarget, false, 18644, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(animation ? (byte) 1 : 0)}, this, redirectTarget, false, 18644, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            this.filterKey = this.filterAdapter.getKey(position);
            this.filterIndex = position;
            // When no reload is needed, only the buttons come back.
            if (!this.shouldReload(animation)) {
                this.setButtonsEnabled(true);
            } else if (!this.editable) {
                this.setButtonsEnabled(true);
                ToastUtils.showLong(this.getContext(), R.string.media_online_filter_notValid);
            } else {
                NetworkMonitor networkMonitor = AccountManager.networkState();
                // Local media needs a file and a network connection. Without a blogId the file is
                // uploaded first, and onUploadResult then asks for the effect; with one, the
                // effect is requested directly.
                if (this.isLocalFile) {
                    if (this.localFile == null) {
                        this.setButtonsEnabled(true);
                        ToastUtils.showLong(this.getContext(), R.string.media_online_filter_notValid);
                    } else if (networkMonitor.isOn()) {
                        if (TextUtils.isEmpty(this.blogId)) {
                            this.effectApplied = false;
                            // cancelLoading removes the previous request's work and timeout before
                            // the new request starts.
                            this.cancelLoading();
                            this.effectRenderer.uploadMedia(this.localFile);
                            // The timeout task is posted 200 ms after the request; result handlers
                            // and cancelLoading remove it.
                            this.handler.postDelayed(this.timeoutTask, 200L);
                        } else {
                            this.effectApplied = false;
                            this.cancelLoading();
                            this.effectRenderer.requestOnlineEffect(this.blogId, this.filterAdapter.getSelectedPosition(), this.filterManager.getFilterMode(this.filterKey) == 1);
                            this.handler.postDelayed(this.timeoutTask, 200L);
                        }
                    } else {
                        this.setButtonsEnabled(true);
                        DialogUtils.dismiss(this.progressDialog);
                        ToastUtils.showShort(this.getContext(), R.string.media_online_filter_upload_failure);
                    }
                } else {
                    this.effectApplied = false;
                    this.cancelLoading();
                    this.effectRenderer.requestOnlineEffect(this.blogId, position, this.filterManager.getFilterMode(this.filterKey) == 1);
                    this.handler.postDelayed(this.timeoutTask, 200L);
                }
            }

        }
    }

    /**
     * Returns true whenever animation is false. With animation true it needs a non-zero
     * filterIndex and mode 1: for example, index 3 with mode 1 gives true, and index 3 with mode 0
     * gives false.
     */
    private boolean shouldReload(boolean animation) {
        return PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : 0)}, this, redirectTarget, false, 18645, new Class[]{Boolean.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : 0)}, this, redirectTarget, false, 18645, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue() : !animation || this.filterIndex != 0 && this.filterManager.getFilterMode(this.filterKey) == 1;
    }

    /**
     * Scrolls the strip past the target by half the visible span, so the target lands that many
     * items in from the edge rather than at it. For example, with items 10 to 16 visible, the
     * middle is 13 and nearLen 3; index 15 gives 18 and index 11 gives 8. The result is clamped to
     * the strip.
     */
    private void scrollToFilter(int index, boolean anim, boolean doubleSpring) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(anim ? (byte) 1 : 0), new Byte(doubleSpring ? (byte) 1 : 0)}, this, redirectTarget, false, 18646, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(anim ? (byte) 1 : 0), new Byte(doubleSpring ? (byte) 1 : 0)}, this, redirectTarget, false, 18646, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            int toPos = 0;
            int itemCount = RecyclerViewUtils.getItemCount(this.filterBar);
            Pair mid = RecyclerViewUtils.getVisibleItemRange(this.filterBar);
            int midPos = ((Integer) mid.first + (Integer) (mid.second)) / 2;
            int nearLen = ((Integer) mid.second - (Integer) mid.first) / 2;
            if (index > midPos) {
                toPos = index + nearLen;
            } else {
                toPos = index - nearLen;
            }

            // With 18 items, 18 is clamped to 17; a negative result becomes 0.
            toPos = toPos < 0 ? 0 : (toPos >= itemCount ? itemCount - 1 : toPos);
            if (anim) {
                EPLinearLayoutManager manager = (EPLinearLayoutManager) this.filterBar.getLayoutManager();
                // doubleSpring picks the layout manager's fast scroll, which category jumps use;
                // the other callers use the default.
                if (doubleSpring) {
                    manager.useFastScroll();
                } else {
                    manager.useDefaultScroll();
                }

                this.filterBar.smoothScrollToPosition(toPos);
            } else {
                this.filterBar.scrollToPosition(toPos);
            }

        }
    }

    /**
     * Moves the category tab to the category of the selected filter, mapping key to group to
     * category. Nothing happens when the category is not found or is already selected.
     */
    private void updateCategory() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18647, new Class[0], Void.TYPE);
        } else {
            String categoryKey = this.filterManager.groupCategories.get(this.filterManager.filterGroups.get(this.filterAdapter.getSelectedKey()));
            int newSelectedCategory = this.categoryAdapter.indexOf(categoryKey);
            if (newSelectedCategory >= 0 && this.selectedCategory != newSelectedCategory) {
                this.selectedCategory = newSelectedCategory;
                this.categoryLayout.selectTab(this.selectedCategory, true);
            }

        }
    }

    /**
     * Grows the image from the host preview's size and position to the panel, while the detail bar
     * slides up. The numbers come from real layout, so the work waits for the first pre-draw pass.
     */
    private void playEnterAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18648, new Class[0], Void.TYPE);
        } else {
            this.prettifyView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18667, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18667, new Class[0], Boolean.TYPE)).booleanValue();
                    } else {
                        // The listener removes itself on first use, so the animation starts only
                        // once per show.
                        PrettifyPlugin.this.prettifyView.getViewTreeObserver().removeOnPreDrawListener(this);
                        PrettifyPlugin.this.detailBar.setTranslationY(0.0F);
                        PrettifyPlugin.this.prettifyView.setTranslationY(0.0F);
                        PrettifyPlugin.this.prettifyView.setScaleX(1.0F);
                        PrettifyPlugin.this.prettifyView.setScaleY(1.0F);
                        // Both views fit the same drawable. The scale is the ratio of their fitted
                        // widths: with a 2000x1000 drawable, a 400x300 preview fits 400 wide and a
                        // 1000x800 panel fits 1000 wide, so the start scale is 0.4.
                        int previewHeight = PrettifyPlugin.this.previewImage.getDrawable().getIntrinsicHeight();
                        int previewWidth = PrettifyPlugin.this.previewImage.getDrawable().getIntrinsicWidth();
                        int[] previewLocation = new int[2];
                        PrettifyPlugin.this.prettifyView.getLocationInWindow(previewLocation);
                        // Centre-to-centre vertical distance between the two views; this becomes
                        // the start offset of the image.
                        int previewRealTop = previewLocation[1] + PrettifyPlugin.this.prettifyView.getHeight() / 2;
                        int[] imageLocation = new int[2];
                        PrettifyPlugin.this.previewImage.getLocationInWindow(imageLocation);
                        int imageRealTop = imageLocation[1] + PrettifyPlugin.this.previewImage.getHeight() / 2;
                        int imageVisibleWidth = (int) ((float) previewWidth * Math.min((float) PrettifyPlugin.this.previewImage.getWidth() / (float) previewWidth, (float) PrettifyPlugin.this.previewImage.getHeight() / (float) previewHeight));
                        int previewVisibleWidth = (int) ((float) previewWidth * Math.min((float) PrettifyPlugin.this.prettifyView.getWidth() / (float) previewWidth, (float) PrettifyPlugin.this.prettifyView.getHeight() / (float) previewHeight));
                        float imageVisibleXScale = (float) imageVisibleWidth / (float) previewVisibleWidth;
                        float imageTopDistance = (float) (imageRealTop - previewRealTop);
                        int bottomBarHeight = ViewUtils.measureHeight(PrettifyPlugin.this.bottomBar);
                        PrettifyPlugin.this.detailBarHeight = ViewUtils.measureHeight(PrettifyPlugin.this.detailBar);
                        int topMarginVale = ViewUtils.getTopOffset((Activity) PrettifyPlugin.this.getContext(), PrettifyPlugin.this.prettifyView);
                        // A negative top offset is treated as 0.
                        topMarginVale = topMarginVale < 0 ? 0 : topMarginVale;
                        PrettifyPlugin.this.maxTranslation = PrettifyPlugin.this.detailBarHeight - bottomBarHeight;
                        PrettifyPlugin.this.maxTranslation = topMarginVale >= PrettifyPlugin.this.maxTranslation ? PrettifyPlugin.this.maxTranslation : topMarginVale;
                        AnimatorSet mAnimatorSet = new AnimatorSet();
                        // Over 300 ms the detail bar slides from its own height to 0, the image
                        // moves and scales from the preview to full size, and the compare button
                        // moves up by the detail bar's height minus the bottom bar's.
                        mAnimatorSet.play(ObjectAnimator.ofFloat(PrettifyPlugin.this.detailBar, "translationY", new float[]{(float) PrettifyPlugin.this.detailBar.getHeight(), 0.0F})).with(ObjectAnimator.ofFloat(PrettifyPlugin.this.prettifyView, "translationY", new float[]{imageTopDistance, 0.0F})).with(ObjectAnimator.ofFloat(PrettifyPlugin.this.prettifyView, "scaleX", new float[]{imageVisibleXScale, 1.0F})).with(ObjectAnimator.ofFloat(PrettifyPlugin.this.prettifyView, "scaleY", new float[]{imageVisibleXScale, 1.0F})).with(ObjectAnimator.ofFloat(PrettifyPlugin.this.contrastLayout, "translationY", new float[]{0.0F, (float) (bottomBarHeight - PrettifyPlugin.this.detailBarHeight)}));
                        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            public ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 18668, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 18668, new Class[]{Animator.class}, Void.TYPE);
                                } else {
                                    super.onAnimationEnd(animator);
                                    PrettifyPlugin.this.isAnimating = false;
                                    // Once the panel is fully shown, the host's bottom bar is
                                    // hidden and the selected filter is rendered on the next
                                    // frame.
                                    PrettifyPlugin.this.bottomBar.setVisibility(View.GONE);
                                    PrettifyPlugin.this.prettifyView.post(() -> {
                                        if (PrettifyPlugin.this.filterManager.isBuiltInEffect(PrettifyPlugin.this.filterAdapter.getSelectedKey())) {
                                            PrettifyPlugin.this.filteredBitmap = PrettifyPlugin.this.effectRenderer.renderBuiltInEffect(PrettifyPlugin.this.originalBitmap);
                                        } else {
                                            PrettifyPlugin.this.filteredBitmap = PrettifyPlugin.this.effectRenderer.renderFilter(PrettifyPlugin.this.filterAdapter.getSelectedPosition(), PrettifyPlugin.this.originalBitmap, false);
                                        }

                                        PrettifyPlugin.this.prettifyView.setImageBitmap(PrettifyPlugin.this.filteredBitmap);
                                        Analytics2.track("clickEffect", PrettifyPlugin.this.mediaId, "filter", "normalFilter", PrettifyPlugin.this.getFilterName());
                                        PrettifyPlugin.this.updateCategory();
                                        PrettifyPlugin.this.showFilterName();
                                    });
                                }
                            }
                        });
                        mAnimatorSet.setDuration(300L);
                        mAnimatorSet.start();
                        // Set after start(); dismiss ignores presses while this is true.
                        PrettifyPlugin.this.isAnimating = true;
                        // skip this frame; drawing continues with the animation
                        return false;
                    }
                }
            });
            // These views are made visible now so they are laid out and measured before the
            // pre-draw listener runs.
            this.confirmBtn.setVisibility(View.VISIBLE);
            this.filterBar.setVisibility(View.VISIBLE);
            this.detailBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses the enter animation: the image shrinks back onto the host preview and the detail
     * bar slides down. setBitmap is true on the cancel path, and then filteredBitmap is released
     * when the animation ends.
     */
    private void playExitAnimation(boolean setBitmap) {
        if (PatchProxy.isSupport(new Object[]{new Byte(setBitmap ? (byte) 1 : 0)}, this, redirectTarget, false, 18649, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(setBitmap ? (byte) 1 : 0)}, this, redirectTarget, false, 18649, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The bottom bar is shown first so its height can be measured and the compare button
            // can move back above it.
            this.bottomBar.setVisibility(View.VISIBLE);
            int previewHeight = this.previewImage.getDrawable().getIntrinsicHeight();
            int previewWidth = this.previewImage.getDrawable().getIntrinsicWidth();
            int[] previewLocation = new int[2];
            prettifyView.getLocationInWindow(previewLocation);
            int previewRealTop = previewLocation[1] + prettifyView.getHeight() / 2;
            int[] imageLocation = new int[2];
            this.previewImage.getLocationInWindow(imageLocation);
            int imageRealTop = imageLocation[1] + this.previewImage.getHeight() / 2;
            int imageVisibleWidth = (int) ((float) previewWidth * Math.min((float) this.previewImage.getWidth() / (float) previewWidth, (float) this.previewImage.getHeight() / (float) previewHeight));
            int previewVisibleWidth = (int) ((float) previewWidth * Math.min((float) prettifyView.getWidth() / (float) previewWidth, (float) prettifyView.getHeight() / (float) previewHeight));
            float imageVisibleXScale = (float) imageVisibleWidth / (float) previewVisibleWidth;
            float imageTopDistance = (float) (imageRealTop - previewRealTop);
            int bottomBarHeight = ViewUtils.measureHeight(this.bottomBar);
            this.detailBarHeight = ViewUtils.measureHeight(detailBar);
            // Transforms are reset so the animation starts from full size whatever the current
            // state is.
            prettifyView.setTranslationY(0.0F);
            prettifyView.setScaleX(1.0F);
            prettifyView.setScaleY(1.0F);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(ObjectAnimator.ofFloat(this.detailBar, "translationY", new float[]{0.0F, (float) this.detailBar.getHeight()})).with(ObjectAnimator.ofFloat(this.contrastLayout, "translationY", new float[]{(float) (bottomBarHeight - this.detailBarHeight), 0.0F})).with(ObjectAnimator.ofFloat(this.prettifyView, "translationY", new float[]{0.0F, imageTopDistance})).with(ObjectAnimator.ofFloat(this.prettifyView, "scaleX", new float[]{1.0F, imageVisibleXScale})).with(ObjectAnimator.ofFloat(this.prettifyView, "scaleY", new float[]{1.0F, imageVisibleXScale}));
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 18670, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 18670, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animator);
                        PrettifyPlugin.this.detailBar.setVisibility(View.GONE);
                        PrettifyPlugin.this.filterBar.setVisibility(View.GONE);
                        PrettifyPlugin.this.isAnimating = false;
                        PrettifyPlugin.this.setToolbarVisibility(View.GONE);
                        // At the end the host restores its image and the plugin clears its own
                        // view before onHidden detaches the root, so the filtered bitmap is not
                        // referenced by a view.
                        PrettifyPlugin.this.host.restoreCurrentImage();
                        PrettifyPlugin.this.onDismissed();
                        if (setBitmap) {
                            PrettifyPlugin.this.releaseBitmap(PrettifyPlugin.this.filteredBitmap);
                        }

                        PrettifyPlugin.this.prettifyView.setImageBitmap(null);
                        PrettifyPlugin.this.onHidden();
                    }
                }
            });
            mAnimatorSet.setDuration(300L);
            mAnimatorSet.start();
            this.isAnimating = true;
        }
    }

    /**
     * Picks the filter after the selected one. Thumbnails are found by position tag. If the next
     * one is on screen it is clicked at once; otherwise the strip scrolls there first.
     */
    public void selectNext() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18650, new Class[0], Void.TYPE);
        } else if (this.filterAdapter.getSelectedPosition() + 1 < RecyclerViewUtils.getItemCount(this.filterBar)) {
            View v = this.filterBar.findViewWithTag(this.filterAdapter.getSelectedPosition() + 1);
            if (v != null) {
                v.performClick();
            } else {
                final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    public ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 18671, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 18671, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            View view = PrettifyPlugin.this.filterBar.findViewWithTag(PrettifyPlugin.this.filterAdapter.getSelectedPosition() + 1);
                            // This one-shot listener removes itself on the first idle state, then
                            // clicks the view if it is on screen by then.
                            PrettifyPlugin.this.filterBar.removeOnScrollListener(this);
                            if (view != null) {
                                view.performClick();
                            }
                        }
                    }
                };
                this.scrollToFilter(this.filterAdapter.getSelectedPosition() + 1, true, false);
                // The listener is added after the scroll call, so only the idle state that ends
                // this scroll triggers the click.
                this.filterBar.addOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * Mirror of selectNext for the previous position. Nothing happens at position 0.
     */
    public void selectPrevious() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, 18651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, 18651, new Class[0], Void.TYPE);
        } else if (this.filterAdapter.getSelectedPosition() - 1 >= 0) {
            View v = this.filterBar.findViewWithTag(this.filterAdapter.getSelectedPosition() - 1);
            if (v != null) {
                v.performClick();
            } else {
                final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    public ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 18672, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 18672, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            View view = PrettifyPlugin.this.filterBar.findViewWithTag(PrettifyPlugin.this.filterAdapter.getSelectedPosition() - 1);
                            // Removes itself on the first idle state, so at most one click follows
                            // each scroll.
                            PrettifyPlugin.this.filterBar.removeOnScrollListener(this);
                            if (view != null) {
                                view.performClick();
                            }
                        }
                    }
                };
                this.scrollToFilter(this.filterAdapter.getSelectedPosition() - 1, true, false);
                this.filterBar.addOnScrollListener(scrollListener);
            }
        }
    }
}
