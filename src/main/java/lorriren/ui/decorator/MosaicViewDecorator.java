/*
 * Sets up an activity's mosaic media screen when attached: it inflates the layout, binds the
 * views, builds the delegate through the supplied factory, creates the adapter, and wires the
 * toolbars, the share bar and the selection mode. Callers push media in through showResult or
 * showMediaList, which run the current section mapper and hand the sections to the mosaic view.
 * Selection events from the view drive enterSelectionMode and exitSelectionMode, which swap
 * toolbars, adjust padding and the FAB, and notify the ActionListener. Share bar clicks look up a
 * handler by menu item id and pass it a copy of the selected media. attach must run before the
 * other public methods, because the views, the delegate, the adapter and selectionCountAction are
 * created there.
 */
package lorriren.ui.decorator;

import android.graphics.Rect;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.PeopleAlbum;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.event.MediaChangeEvent;
import lorriren.presentation.mapper.mosaic.SectionMappers;
import lorriren.presentation.prefs.PreferenceStore;
import lorriren.presentation.widget.SelectionMode;
import lorriren.presentation.widget.mosaic.DefaultMosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicLayoutType;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.main.photos.IdProvider;
import lorriren.ui.params.SendLoaderParam;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.ToolbarSwitcher;
import lorriren.ui.widget.mosaic.MosaicViewDelegate;
import lorriren.ui.widget.notify.TipPopup;
import lorriren.ui.widget.popup.ContextMenu;
import lorriren.util.GuideHelper;
import lorriren.util.RxBus;
import lorriren.util.action.CleanDialog;
import lorriren.util.action.MediaLoader;
import lorriren.util.analytics.Analytics;
import lorriren.util.dialog.album.AlbumActions;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 提供 {@link MosaicView} 的统一定制
 */
public class MosaicViewDecorator implements BaseActivity.Decorator {

    /**
     * Filled by ButterKnife in attach and null before it; shareBar is null-checked at each use.
     */
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.edit_toolbar) public ExToolbar editToolbar;
    @BindView(R.id.share_bar) public ShareBar shareBar;
    @BindView(R.id.bottom_blue_btn) public TextView bottomBtn;
    @BindView(R.id.fab_add) public FloatingActionButton fabAdd;
    @BindView(R.id.mosaic_view) public MosaicView mosaicView;

    @BindView(R.id.mosaic_layout)
    public View mosaicLayout;

    @BindView(R.id.fast_scroller)   public RecyclerViewFastScroller fastScroller;
    @BindView(R.id.error_view)      public EmptyView errorView;
    @BindView(R.id.search_edit)     public View searchEdit;
    @BindView(R.id.clear_text)      public ImageView clearButton;
    @BindView(R.id.search_button)   public ImageView searchButton;
    @BindView(R.id.search_input_et) public EditText searchInput;
    @BindView(R.id.progressBar)     public ProgressBar progressBar;
    @BindView(R.id.empty_view)      public EmptyView emptyView;
    @BindView(R.id.empty_layout)    public ViewGroup emptyLayout;

    public MosaicAdapter mosaicAdapter;

    /**
     * Emits 1 when the guide tip text is clicked; this class only emits and leaves the layout
     * switch to subscribers.
     */
    public final rx.subjects.PublishSubject<Integer> actionSubject = rx.subjects.PublishSubject.create();

    /**
     * Assigned in attach, so resetSelectionCount and the menu handlers depend on attach having run
     * first.
     */
    Action1<Integer> selectionCountAction;
    /**
     * Called once in attach with the activity and model to produce mosaicPresenter.
     */
    private Func2<BaseActivity, MosaicModel, MosaicViewDelegate> presenterFactory;
    public MosaicViewDelegate mosaicPresenter;
    MosaicModel model;
    private boolean guideEnabled;

    /**
     * Receives GUI state callbacks from the selection and share bar paths, and supplies the labels
     * passed to MediaLoader.applyPrimary and applySecondary in handleMoreAction.
     */
    public interface ActionListener {
        void onSelectionStarted();
        void onSelectionEnded();
        void onSlideshow();
        void onEncrypted();
        void onDelete();
        void onPrepareAction();
        void onShare();
        void onMore();

        String getPrimaryLabel();
        String getSecondaryLabel();
    }

    /**
     * When true, showMoreDialog passes the selected media to AlbumActions.show; otherwise it
     * passes null.
     */
    private boolean keepSelection;
    /**
     * Popup menu resource for the toolbar's action_more item; 0 means tapping it shows nothing.
     */
    private int popupMenuRes;
    public ToolbarSwitcher toolbarSwitcher;
    /**
     * Remembers whether the FAB was enabled, so exitSelectionMode can show it again after
     * enterSelectionMode hid it.
     */
    private boolean fabAddEnabled;

    /**
     * Consulted in insertion order for menu ids the switch statements do not handle; the first
     * predicate that returns true stops the loop.
     */
    private List<Func1<Integer, Boolean>> menuPredicates = solid.f.o.b();
    /**
     * Keyed by menu item id. attach puts handlers for five ids, which replaces anything registered
     * earlier under those ids; registering after attach replaces attach's handler.
     */
    private SparseArray<Action1<? super List<Media>>> actionHandlers = new SparseArray<>();
    /**
     * attach overwrites this with a preview opener, so a callback set before attach is lost; one
     * set after attach takes effect because clicks read the field each time.
     */
    private Action1<? super Pair<List<Media>, Media>> pairCallback;

    /**
     * Turns a media list into mosaic sections; starts as SectionMappers.DEFAULT and is applied on
     * every showResult and showMediaList.
     */
    private Func1<List<? extends Media>, List<MosaicSection>> sectionMapper;

    /**
     * Subscription to the delegate's section clicks, replaced by setMosaicSelectionListener and
     * cancelled when the activity is destroyed.
     */
    private Subscription loadSubscription;
    private TipPopup guideTip;
    private ActionListener listener;

    /**
     * Default listener, so the callbacks can be invoked without a null check; both labels are
     * empty strings.
     */
    public static class NoOpActionListener implements ActionListener {
        @Override public void onSelectionStarted() {}
        @Override public void onSelectionEnded() {}
        @Override public void onSlideshow() {}
        @Override public void onEncrypted() {}
        @Override public void onDelete() {}
        @Override public void onPrepareAction() {}
        @Override public void onShare() {}
        @Override public void onMore() {}
        @Override public String getPrimaryLabel() {
            return "";
        }
        @Override public String getSecondaryLabel() {
            return "";
        }
    }

    /**
     * Only stores its arguments; no views exist until attach.
     */
    public MosaicViewDecorator(MosaicModel model, Func2<BaseActivity, MosaicModel, MosaicViewDelegate> factory) {
        this.model = model;
        this.presenterFactory = factory;

        sectionMapper = SectionMappers.DEFAULT;
        listener = new NoOpActionListener();
    }

    /**
     * Ids that attach also registers get replaced when attach runs afterwards.
     */
    public void registerActionHandler(int actionId, Action1<? super List<Media>> action) {
        actionHandlers.put(actionId, action);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setPairCallback(Action1<? super Pair<List<Media>, Media>> callback) {
        this.pairCallback = callback;
    }

    @Override
    public void attach(BaseActivity activity) {
        // The content view must be set before binding, because ButterKnife looks up the views in
        // the window's decor view.
        activity.setContentView(R.layout.activity_mosaic);
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        // The delegate must exist before createAdapter, which reads its item listener and installs
        // it as the adapter's delegate.
        mosaicPresenter = presenterFactory.call(activity, model);

        fabAdd.setVisibility(View.GONE);
        bottomBtn.setVisibility(View.GONE);
        clearButton.setVisibility(View.INVISIBLE);

        mosaicAdapter = createAdapter(model.layoutType);

        // Sections start non-clickable; setMosaicSelectionListener turns this on or off.
        mosaicAdapter.setSectionClickable(false);

        mosaicView.setVisibility(View.VISIBLE);
        mosaicView.setAdapter(mosaicAdapter);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(this::onNavigationClicked);

        searchEdit.setVisibility(View.GONE);

        // The switcher toggles between the normal toolbar and the edit toolbar plus share bar when
        // setEditMode is called.
        toolbarSwitcher = new ToolbarSwitcher(toolbar, editToolbar, shareBar);

        // Guests get the adapter's non-owner mode.
        mosaicAdapter.setOwnerMode(! model.isGuest());

        toolbar.setNavigationOnClickListener(v -> activity.finish());

        // Added in code rather than from a menu resource. updateSelectionTitle toggles its title
        // between select_all and cancel_all_selection, and onSelectAllMenuClicked picks the action
        // by comparing that title.
        MenuItem selectAllItem = editToolbar.getMenu().add(activity.getString(R.string.select_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(clicked -> onSelectAllMenuClicked(activity, clicked));

        activity.addOnResume(this::exitSelectionIfShared);
        activity.addOnBackPressed(() -> onBackPressed(activity));
        activity.addOnDestroy(this::cancelLoading);
        // Captures the activity and the select-all item so later count updates can reach both.
        selectionCountAction = count -> updateSelectionTitle(activity, selectAllItem, count);
        toolbar.setOnMenuItemClickListener(clicked -> onOverflowMenuItem(activity, clicked));
        activity.subscribe(mosaicView.selectionCountChanges(), this::updateSelectionCount);
        activity.subscribe(mosaicView.selectionStarts(), this::applySelection);

        // Chain of result sinks: sink exits selection; deleteSink removes the given media from
        // model.mediaList, redraws, then calls sink; albumSink forwards its list to deleteSink and
        // stores the returned album; emptySink only logs an analytics event.
        Action1<List<Media>> sink = this::onDeleteFinished;
        Action1<List<Media>> deleteSink = list -> removeMediaAndNotify(sink, list);
        Action1<Pair<List<Media>, PeopleAlbum>> albumSink = pair -> handleAlbumResult(deleteSink, pair);
        Action1<List<Media>> emptySink = list -> Analytics.logEvent("remove_tag");

        // These puts replace any handlers registered under the same ids before attach.
        actionHandlers.put(R.id.action_delete, list -> deleteSelected(activity, deleteSink, list));
        actionHandlers.put(R.id.action_add_or_new_stream, CleanDialog.addToStream(activity));
        actionHandlers.put(R.id.action_share, MediaLoader.share(activity, sink, -1L, 0));
        actionHandlers.put(R.id.action_download_media, MediaLoader.download(activity, sink));
        actionHandlers.put(R.id.action_more,
                list -> showMoreDialog(activity, sink, deleteSink, albumSink, emptySink, list));

        if (shareBar != null) {
            shareBar.setOnMenuItemClickListener(this::onMosaicMenuItem);
        }

        pairCallback = CleanDialog.openPreview(activity,
                this::buildSelectionParams, () -> {}, createPhotoSelector());

        // Media clicks go through dispatchPairResult, which reads pairCallback at click time
        // instead of capturing the current value.
        activity.subscribe(mosaicAdapter.mediaClicks(), this::dispatchPairResult);

        // 只处理类型为 0 的事件，把其中的媒体从列表中移除
        Action1<MediaChangeEvent> changeAction = event -> {
            if (event.type == 0) {
                deleteSink.call(event.mediaList);
            }
        };
        activity.addOnCreate(() -> RxBus.getInstance().register(MediaChangeEvent.class, changeAction));
        activity.addOnDestroy(() -> RxBus.getInstance().unregister(MediaChangeEvent.class, changeAction));
        // A dismiss event from the adapter leaves selection mode if it is active.
        activity.subscribe(mosaicAdapter.dismissEvents, this::onDismissed);

        errorView.setImage(R.drawable.blank_search).setMessage(R.string.network_none_info);
    }

    void onNavigationClicked(View v) {
        exitSelectionIfActive();
    }

    /**
     * Chooses the action by the item's current title; a title matching neither string does
     * nothing, and the click is consumed in every case.
     */
    boolean onSelectAllMenuClicked(BaseActivity activity, MenuItem item) {
        if (activity.getString(R.string.select_all).equals(item.getTitle())) {
            mosaicAdapter.selectAll();
            mosaicAdapter.notifyDataSetChanged();
        } else if (activity.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
            mosaicAdapter.clearSelection();
            mosaicAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Reads a flag from the shared preference store; a missing (null) or false value keeps the
     * current selection.
     */
    void exitSelectionIfShared() {
        PreferenceStore store = (PreferenceStore) ServiceLocator
                .getInstance().get("share_bucket");

        Boolean exitWhenShared = (Boolean) store.get("share.done.exit.selection");
        if (exitWhenShared != null && exitWhenShared) {
            exitSelectionMode();
        }
    }

    void onBackPressed(BaseActivity activity) {
        // Back first leaves selection mode and only closes the activity when not selecting.
        if (mosaicView.isSelectionMode()) {
            exitSelectionMode();
        } else {
            activity.finish();
        }
    }

    /**
     * Nulled after unsubscribing, so a second call does nothing.
     */
    void cancelLoading() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    /**
     * Only acts while the adapter is selecting. Example: with 3 media and 3 selected, the title
     * shows the count and the item reads cancel_all_selection; with 0 selected the title is
     * select_photo and the item reads select_all.
     */
    void updateSelectionTitle(BaseActivity activity, MenuItem item, Integer selectCount) {
        if (mosaicAdapter.getSelectionState().selecting) {
            if (selectCount > 0) {
                editToolbar.setTitle(activity.getString(R.string.select_count, selectCount));
            } else {
                editToolbar.setTitle(activity.getString(R.string.select_photo));
            }

            if (mosaicAdapter.getMediaList().size() == selectCount) {
                item.setTitle(activity.getString(R.string.cancel_all_selection));
            } else {
                item.setTitle(activity.getString(R.string.select_all));
            }
        }
    }

    /**
     * multi_select enters selection with no prior keys and resets the count display to 0;
     * action_more shows the popup anchored to the toolbar's action_more view; other ids go to the
     * predicates. Every item is reported as handled.
     */
    boolean onOverflowMenuItem(BaseActivity activity, MenuItem item) {
        switch (item.getItemId()) {
        case R.id.multi_select:
            enterSelectionMode((Set<MediaKey>) null);
            selectionCountAction.call(0);
            break;
        case R.id.action_more:
            if (popupMenuRes != 0) {
                ContextMenu menu = new ContextMenu(activity,
                        toolbar.findViewById(R.id.action_more));

                menu.inflate(popupMenuRes);
                menu.setOnMenuItemClickListener(this::onToolbarMenuItem);
                menu.show();
            }
            break;
        default:
            for (Func1<Integer, Boolean> pred : menuPredicates) {
                if (pred.call(item.getItemId())) break;
            }
        }
        return true;
    }

    /**
     * Handles items from the action_more popup; same as the overflow handler except that there is
     * no action_more case.
     */
    boolean onToolbarMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.multi_select:
                enterSelectionMode((Set<MediaKey>) null);
                selectionCountAction.call(0);
                break;
            default:
                for (Func1<Integer, Boolean> pred : menuPredicates) {
                    if (pred.call(item.getItemId())) break;
                }
        }
        return true;
    }

    void updateSelectionCount(Integer count) {
        selectionCountAction.call(count);
        if (shareBar != null) {
            // The share bar receives the raw count to decide which actions are enabled.
            shareBar.setActionsEnabled(count);
        }
    }

    /**
     * Keys come from the view's selection-start stream, so the displayed count equals the number
     * of keys supplied.
     */
    void applySelection(Set<MediaKey> keys) {
        enterSelectionMode(keys);
        selectionCountAction.call(keys.size());
    }

    void onDeleteFinished(List<Media> list) {
        exitSelectionMode();
    }

    void dispatchPairResult(Pair<List<Media>, Media> pair) {
        pairCallback.call(pair);
    }

    /**
     * Removes the first entry with a matching key for each given media. Example: keys [A, B, A]
     * minus [A] leaves [B, A]. It then redraws with no error and leaves selection mode.
     */
    void removeMediaAndExit(List<Media> list) {
        List<Media> medias = model.mediaList;
        for (Media media : list) {
            for (int i = 0;i < medias.size();i++) {
                if (medias.get(i).getKey().equals(media.getKey())) {
                    medias.remove(i);
                    break;
                }
            }
        }
        showResult(model.mediaList, null);

        exitSelectionMode();
    }

    /**
     * Same in-place removal as removeMediaAndExit, but hands the remaining list to the callback
     * instead of leaving selection itself; in attach that callback is sink, which exits selection.
     */
    void removeMediaAndNotify(Action1<List<Media>> callback, List<Media> list) {
        List<Media> medias = model.mediaList;
        for (Media media : list) {
            for (int i = 0;i < medias.size();i++) {
                if (medias.get(i).getKey().equals(media.getKey())) {
                    medias.remove(i);
                    break;
                }
            }
        }
        showResult(model.mediaList, null);
        callback.call(model.mediaList);
    }

    /**
     * Forwards the media first; the model's album is replaced only when the result carries a
     * non-null album.
     */
    void handleAlbumResult(Action1<List<Media>> sink,
            Pair<List<Media>, PeopleAlbum> result) {
        sink.call(result.first);
        if (result.second != null) {
            model.people = result.second;
            model.albumId = model.people.id;
        }
    }

    void deleteSelected(BaseActivity activity,
            Action1<List<Media>> sink,
            List<Media> selected) {

        // True when every media in the adapter is selected. Example: 10 of 10 gives
        // setSelectAll(true), and 9 of 10 gives false.
        boolean toggleSender = selected.size() == mosaicAdapter.getMediaList().size();
        // Guests delete directly through MediaLoader.delete, while owners go through the
        // confirming delete with the built parameters.
        if (model.isGuest()) {
            MediaLoader.delete(
                    activity, sink, true)
                    .call(selected);
        } else {
            SendLoaderParam param = new SendLoaderParam.Builder(selected)
                    .setConfirm(true).setSelectAll(toggleSender).build();

            MediaLoader.confirmDelete(activity, sink)
                    .call(param);
        }
    }

    void showMoreDialog(
            BaseActivity activity,
            Action1<List<Media>> sink,
            Action1<List<Media>> deleteSink,
            Action1<Pair<List<Media>, PeopleAlbum>> albumSink,
            Action1<List<Media>> emptySink,
            List<Media> selected) {

        // Each operation emitted by the dialog is handled by handleMoreAction with the same
        // selected list.
        AlbumActions.show(activity, false, resolveLabel(),
                keepSelection ? selected : null)
                .subscribe(operation -> handleMoreAction(activity,
                        sink, selected, deleteSink, albumSink, emptySink, operation));
    }

    void handleMoreAction(BaseActivity activity,
            Action1<List<Media>> sink,
            List<Media> selected,
            Action1<List<Media>> deleteSink,
            Action1<Pair<List<Media>, PeopleAlbum>> albumSink,
            Action1<List<Media>> emptySink,
            Integer operation) {

        // Branches on the dialog's operation: 0 adds to an album, 1 hides (guests get the sink
        // plus an alert), 2 and 3 apply the listener's secondary and primary labels, and 4 removes
        // from a people album or a tag. Other values, or 4 on a model that is neither, do nothing.
        if (operation == 0) {
            MediaLoader.addToAlbum(activity, sink).call(selected);
        } else if (operation == 1) {
            if (model.isGuest()) {
                sink.call(selected);

                CleanDialog.showAlert(activity,
                        R.string.guest_imageAlert_safeFeature_content,
                        R.drawable.ic_join_secret, "lock")
                        .call(null);

            } else {
                MediaLoader.hide(activity, deleteSink).call(selected);
            }
        } else if (operation == 2) {
            MediaLoader.applySecondary(activity, listener.getSecondaryLabel(), sink).call(selected);
        } else if (operation == 3) {
            MediaLoader.applyPrimary(activity, listener.getPrimaryLabel(), sink).call(selected);
        } else if (operation == 4) {
            if (model.isPeople()) {
                listener.onPrepareAction();
                MediaLoader.removeFromPeople(activity,
                        this::getSelectedAlbumId, albumSink)
                        .call(selected);
            } else if (model.isTag()) {
                listener.onPrepareAction();
                MediaLoader.removeFromTag(activity,
                        model.tagId, emptySink, deleteSink, false)
                        .call(selected);
            }
        }
    }

    /**
     * Read at call time, so an album stored by handleAlbumResult is seen by later calls.
     */
    Long getSelectedAlbumId() {
        return model.albumId;
    }

    boolean onMosaicMenuItem(MenuItem item) {
        // Copies the selection before the handler runs, so the handler gets a list that later
        // adapter changes do not affect.
        ArrayList<Media> selected = new ArrayList<>(mosaicAdapter.getSelectedMedia());
        // handle action
        Action1<? super List<Media>> action = actionHandlers.get(item.getItemId());
        if (action != null) {
            action.call(selected);
        }
        // The handler runs before the listener is told; setActionListener can store null, so the
        // check matters.
        if (listener != null) {
            // handle GUI state
            final int id = item.getItemId();
            if (id == R.id.action_delete) {
                listener.onDelete();
            } else if (id == R.id.action_share) {
                listener.onShare();
            } else if (id == R.id.action_more) {
                listener.onMore();
            } else if (id == R.id.action_slideshow) {
                listener.onSlideshow();
            } else if (id == R.id.action_encrypted) {
                listener.onEncrypted();
            }
        }

        return true;
    }

    CleanDialog.Builder buildSelectionParams() {
        CleanDialog.Builder builder = new CleanDialog.Builder();
        builder.tagId = model.tagId;
        // Uses 0 as the count when the model has no tag.
        builder.count = model.tag != null ? model.tag.count : 0;
        builder.people = model.people;
        builder.tagId = model.tagId;
        // The preview is marked anonymous when the session is not logged in.
        builder.anonymous = !AppComponent.getSession().isLoggedIn();
        return builder;
    }

    void onDismissed(Void v) {
        exitSelectionIfActive();
    }

    /**
     * Tag models use the tag name; people models use the album name, or the fixed fallback when
     * the album or its name is missing; other models get null.
     */
    private String resolveLabel() {
        return model.isTag()
                ? model.tag.name
                : model.isPeople()
                ? model.people != null && !TextUtils.isEmpty(model.people.name)
                ? model.people.name : "此人" : null;
    }

    public void showMediaList(List<Media> mediaList, MosaicLayoutType layoutType) {
        mosaicAdapter.setLayoutType(layoutType);
        mosaicView.setSectionList(sectionMapper.call(mediaList));
        // The network check is done only for the WATERFALL layout and does not stop the sections
        // from being set.
        if (layoutType == MosaicLayoutType.WATERFALL && !AppComponent.getNetwork().isConnected()) {
            solid.f.am.a(mosaicView.getContext(), R.string.network_none_info);
        }
    }

    public void setGuideEnabled(boolean enabled) {
        guideEnabled = enabled;
    }

    public void showModeGuide() {
        // Built once and reused until hideGuide clears it. If no anchor view is found, guideTip
        // stays null and the next call tries again.
        if (guideTip == null) {
            int resID;
            resID = R.string.albums_guide_viewSummary;
            // The message depends on the adapter's current layout: WATERFALL gets
            // albums_nav_viewSummary and any other layout gets albums_guide_viewSummary.
            if (mosaicAdapter.getLayoutType() == MosaicLayoutType.WATERFALL) {
                resID = R.string.albums_nav_viewSummary;
            }

            View icon = toolbar.findViewById(R.id.action_switch_mode);
            View icon2 = toolbar.findViewById(R.id.action_switch_mode2);
            if (icon == null) icon = null;
            // Prefers action_switch_mode2 as the anchor and falls back to action_switch_mode.
            if (icon2 == null) icon2 = icon;

            if (icon2 != null) {
                guideTip = TipPopup.attachTo(icon2);
                guideTip.getTextView().setText(resID);

                // Posted so the tip is shown after the anchor has been laid out.
                icon2.post(this::showGuideTip);
                guideTip.getTextView().setOnClickListener(this::onSwitchModeClicked);
            }
        }
    }

    void showGuideTip() {
        try {
            // Exceptions from showing the popup are caught and ignored.
            guideTip.show(false, -1);
        } catch (Exception ignore) {
        }
    }

    void onSwitchModeClicked(View v) {
        // Logs the switch direction from model.layoutType and then emits 1; the layout itself is
        // not changed here.
        if (model.layoutType == MosaicLayoutType.WATERFALL) {
            Analytics.switchToMosaic(model.getSource());
        } else {
            Analytics.switchToWaterfall(model.getSource());
        }

        actionSubject.onNext(1);
    }

    public void hideGuide() {
        if (guideTip != null) {
            guideTip.dismiss();
            guideTip = null;
        }
    }

    /**
     * Hides the progress bar and then shows exactly one of the error view, the empty view or the
     * mosaic. On error the section list is cleared.
     */
    public void showResult(List<? extends Media> medialist, Throwable t) {
        progressBar.setVisibility(View.GONE);

        if (t != null) {
            updateMultiSelectVisibility(medialist);
            mosaicView.setSectionList(new ArrayList<MosaicSection>());
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            fastScroller.setVisibility(View.GONE);
            mosaicView.setVisibility(View.GONE);
        } else {
            updateMultiSelectVisibility(medialist);
            List<MosaicSection> sectionList = sectionMapper.call(medialist);
            mosaicView.setSectionList(sectionList);
            errorView.setVisibility(View.GONE);

            if (solid.f.o.a(medialist)) {
                emptyView.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
                mosaicView.setVisibility(View.GONE);
            } else {
                mosaicView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The fast scroller is attached only for more than 50 media. Example: 51 media
                // shows it, 50 hides it.
                if (medialist.size() > 50) {
                    fastScroller.setRecyclerView(mosaicView);
                    fastScroller.setVisibility(View.VISIBLE);
                } else {
                    fastScroller.setVisibility(View.GONE);
                }
                setMultiSelectVisible(true);
            }
        }
    }

    private void updateMultiSelectVisibility(List<? extends Media> mediaList) {
        // Does nothing when the toolbar menu has no multi_select item.
        MenuItem multiSelectItem = toolbar.getMenu().findItem(R.id.multi_select);
        if (multiSelectItem != null) {
            multiSelectItem.setVisible(solid.f.o.b(mediaList));
        }
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public void setMultiSelectVisible(boolean visible) {
        MenuItem multiSelectItem = toolbar.getMenu().findItem(R.id.multi_select);
        if (multiSelectItem != null) {
            multiSelectItem.setVisible(visible);
        }
    }

    public void setSwitchModeVisible(boolean visible) {
        MenuItem modeItem = toolbar.getMenu().findItem(R.id.action_switch_mode);
        MenuItem modeItem2 = toolbar.getMenu().findItem(R.id.action_switch_mode2);

        // Does nothing unless both mode items are present in the menu.
        if (modeItem == null || modeItem2 == null) return;

        if (visible) {
            // When visible, the MOSAIC layout shows action_switch_mode and any other layout shows
            // action_switch_mode2, so only one of the two is visible.
            boolean simple = mosaicAdapter.getLayoutType() == MosaicLayoutType.MOSAIC;
            modeItem.setVisible(simple);
            modeItem2.setVisible(! simple);
        } else {
            modeItem.setVisible(visible);
            modeItem2.setVisible(visible);
        }
    }

    public void setToolbarMenu(int menuId, int popupMenu) {
        toolbar.a(menuId);
        // Passing 0 for popupMenu disables the action_more popup.
        popupMenuRes = popupMenu;
    }

    public void resetSelectionCount() {
        selectionCountAction.call(0);
    }

    public void addMenuPredicate(Func1<Integer, Boolean> pred) {
        // Added at the end, so earlier predicates get the first chance to consume an id.
        menuPredicates.add(pred);
    }

    public void setFabAction(boolean visible, Action0 action) {
        // The click listener is set even when the FAB is hidden; fabAddEnabled controls whether
        // exitSelectionMode shows it again.
        this.fabAddEnabled = visible;
        fabAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            fabAdd.attachToRecyclerView(mosaicView);
        }

        fabAdd.setOnClickListener(v -> {
            action.call();
        });
    }

    public void setBottomButton(boolean visible, String text, Action0 action) {
        // When hidden, the text and the click listener are left unchanged.
        bottomBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            bottomBtn.setText(text);
            bottomBtn.setOnClickListener(v -> action.call());
        }
    }

    public void setKeepSelection(boolean keep) {
        keepSelection = keep;
    }

    /**
     * A null selection, as passed by the menu handlers, starts with nothing selected.
     */
    public void enterSelectionMode(Set<MediaKey> lastSelection) {
        toolbarSwitcher.setEditMode(true);
        // Posted so the share bar shown by the switcher has a height when the padding is computed.
        mosaicLayout.post(this::updateContentPadding);
        mosaicView.enterSelection(lastSelection);
        fabAdd.setVisibility(View.GONE);

        if (listener != null) {
            listener.onSelectionStarted();
        }

        hideGuide();
    }

    /**
     * Bottom padding is the visible bottom button's measured height plus the share bar's height,
     * so the grid is not hidden behind either.
     */
    void updateContentPadding() {
        int paddingBottom = 0;
        int paddingHeight = 0;

        if (bottomBtn != null
                && bottomBtn.getVisibility() == View.VISIBLE) {

            paddingBottom = bottomBtn.getMeasuredHeight();
        }
        if (shareBar != null) {
            paddingHeight = shareBar.getHeight();
        }
        mosaicLayout.setPadding(0, 0, 0, paddingBottom + paddingHeight);
    }

    public void exitSelectionIfActive() {
        // Checks the adapter's own selecting flag, so a call outside selection does not fire
        // onSelectionEnded.
        if (mosaicAdapter.getSelectionState().selecting) {
            exitSelectionMode();
        }
    }

    public void exitSelectionMode() {
        mosaicView.exitSelection();

        toolbarSwitcher.setEditMode(false);
        // Padding falls back to just the bottom button's height, or 0 when the button is hidden,
        // because the share bar is gone.
        if (bottomBtn != null
                && bottomBtn.getVisibility() == View.VISIBLE) {

            mosaicLayout.setPadding(0, 0, 0, bottomBtn.getMeasuredHeight());
        }  else {
            mosaicLayout.setPadding(0, 0, 0, 0);
        }
        mosaicAdapter.setSelectionMode(SelectionMode.View);

        if (fabAddEnabled) {
            fabAdd.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onSelectionEnded();
        }

        // The mode guide reappears only when enabled by setGuideEnabled and when GuideHelper
        // reports it is needed.
        if (guideEnabled && GuideHelper.isModeGuideNeeded()) {
            showModeGuide();
        }
    }

    public void setMosaicSelectionListener(Action1<MosaicSection> listener) {
        // Null makes sections non-clickable and cancels the current subscription; a listener
        // replaces any earlier subscription to the delegate's section clicks.
        if (listener == null) {
            mosaicAdapter.setSectionClickable(false);
            if (loadSubscription != null) {
                loadSubscription.unsubscribe();
            }
        } else {
            mosaicAdapter.setSectionClickable(true);
            if (loadSubscription != null) {
                loadSubscription.unsubscribe();
            }
            loadSubscription = mosaicPresenter.sectionClicks
                    .subscribe(listener);
        }
    }

    public void setSectionMapper(Func1<List<? extends Media>, List<MosaicSection>> mapper) {
        this.sectionMapper = mapper;
    }

    public final IdProvider createPhotoSelector() {
        // The provider reads model.albumId each time it is asked, not once.
        return this::getSelectedAlbumId;
    }

    PhotoView.TransitionCallback createPhotoViewCallback() {
        return new PhotoView.TransitionCallback() {
            @Override
            public Rect getItemRect(Object in) {
                // Values that are not Media get no rectangle and cause no scroll.
                return (in instanceof Media) ? mosaicAdapter.getMediaRect(mosaicView, (Media) in) : null;
            }
            @Override
            public void scrollToItem(Object out) {
                if (out instanceof Media) {
                    mosaicView.scrollToMedia((Media) out);
                }
            }
        };
    }

    public final Action1<List<Media>> createMediaListCallback() {
        // The callback removes the listed media by key, redraws and leaves selection mode.
        return this::removeMediaAndExit;
    }

    /**
     * 构建 MosaicView 的适配器
     */
    private MosaicAdapter createAdapter(MosaicLayoutType type) {
        DefaultMosaicAdapter.Builder builder = new DefaultMosaicAdapter.Builder(mosaicView);

        // Items are clickable only when the delegate provides an item listener; a null layout type
        // falls back to MOSAIC.
        return builder
                .setClickable(mosaicPresenter.getItemListener() != null)
                .setLayoutType(type == null
                    ? MosaicLayoutType.MOSAIC : type)
                .setDelegate(mosaicPresenter)
                .build();
    }
}
