/*
 * Builds a mosaic photo-grid screen inside a DecoratorActivity and wires selection mode, the
 * bottom action bar, toolbar menus and search previews. decorate() must run first: it inflates the
 * layout, binds the view fields, creates mosaicPresenter and mosaicAdapter, and registers the
 * default actions in actionCallbacks, keyed by menu item id. Selection events from MosaicView flow
 * into enterSelectionMode and selectionCallback, which keep the action-mode title, the select-all
 * item and the bottom bar in step. A bottom-bar click copies the current selection and hands it to
 * the registered action. Removals edit viewParams.medias in place and redisplay it through
 * onMediaLoaded, and SelectionListener hooks report each step to the owner.
 */
package lorriren.presentation.ui.decorator;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import lorriren.AccountManager;
import lorriren.ActionBinder;
import androidx.appcompat.view.ActionMode;
import rx.functions.Action0;
import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.AutoBackupChecker;
import lorriren.BeanKeys;
import lorriren.ShareBucket;
import lorriren.ColorUtils3;
import lorriren.ErrorActions;
import lorriren.EventBus2;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import lorriren.ui.event.MediaEvent;
import rx.Observable;
import lorriren.PresenterFactory;
import lorriren.SectionMappers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.StatusBarUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.Subscription;
import lorriren.TitleFormatter;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.MediaPathModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Person;
import lorriren.presentation.PresentationApp;
import lorriren.presentation.R;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.presentation.widget.SelectMode;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.bottombar.EpBottomBar;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapterFactory;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.RectProvider;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.preview.PreviewFragment2;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ModeSwitcher;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.VipPayTipView;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves both as the activity decorator and as the PhotosTab handed to preview screens, so preview
 * code can ask this grid for item rectangles and scroll positions through getRectProvider.
 */
public class MosaicViewDecorator implements DecoratorActivity.DecoratorHostView, PhotosTab {

    public final PublishSubject<Integer> refreshSubject;
    /**
     * Emits MODE_SELECTING from enterSelectionMode and MODE_NORMAL from exitSelectionMode, so
     * subscribers can follow the selection state without holding the view.
     */
    public final PublishSubject<Integer> selectionModeSubject;

    /**
     * Boxed constants that are only pushed through selectionModeSubject; subscribers compare
     * against these values.
     */
    public static final Integer MODE_SELECTING = 2;
    public static final Integer MODE_NORMAL = 3;
    @BindView(R.id.mosaic_layout)
    public View mosaicLayout;
    @BindView(R.id.mosaic_view)
    public MosaicView mosaicView;
    @BindView(R.id.empty_view)
    public EmptyView emptyView;
    @BindView(R.id.fastScroller)
    public RecyclerViewFastScroller fastScroller;
    @BindView(R.id.progress)
    public ProgressBar progressBar;
    @BindView(R.id.fab_add)
    public FloatingActionButton fabAdd;
    @BindView(R.id.bottom_btn)
    public TextView bottomBtn;
    @BindView(R.id.mosaic_empty)
    public ViewGroup emptyLayout;
    @BindView(R.id.error_view)
    public EmptyView errorView;
    @BindView(R.id.vip_tip_view)
    VipPayTipView vipPayTipView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.clear_button)
    public ImageView clearButton;

    @BindView(R.id.search_edit)
    public View searchEdit;

    @BindView(R.id.search_input)
    public EditText searchInput;

    /**
     * Assigned in decorate; it receives the selected count and refreshes the title, select-all
     * label and bottom bar. resetSelection, onMenuItemClick, enterSelection and onSelectionChanged
     * all call it, so they need decorate to have run.
     */
    Action1<Integer> selectionCallback;
    public boolean searchVisible;
    public MosaicAdapter mosaicAdapter;
    private ActionMode actionMode;
    public MosaicDelegate mosaicPresenter;
    /**
     * Fallback handlers for toolbar ids that onMenuItemClick does not handle itself. They are
     * tried in insertion order, and the first one that returns true stops the search.
     */
    private List<Func1<Integer, Boolean>> menuListeners =
            CollectionUtils.newArrayList(new Func1[0]);
    /**
     * Maps a menu item id to the action run on a copy of the selected media. decorate puts entries
     * for its default ids, so a setActionCallback made earlier for one of those ids is
     * overwritten, while one made afterwards replaces the default.
     */
    private SparseArray<Action1<? super List<Media>>> actionCallbacks = new SparseArray<>();
    private boolean preserveSelection;
    /**
     * Created by the action-mode callback. updateSelectionCount switches its title between
     * select-all and deselect-all, and onActionItemClicked picks the operation by comparing that
     * title.
     */
    private MenuItem selectAllItem;
    /**
     * When false, onMediaLoaded hides the fast scroller at the end of every load, overriding the
     * size rule.
     */
    private boolean fastScrollAllowed = true;
    /**
     * Screen configuration and the shown media list. removeMediaAndRefresh and removeAndRefresh
     * delete from viewParams.medias in place. applyBucket, setBucket and onPairLoaded overwrite
     * tag, person and personId.
     */
    MovieDecoratorSource viewParams;
    /**
     * decorate replaces this with the proxy's preview handler, so a callback set through
     * setSearchResultCallback before decorate is lost.
     */
    private Action1<? super Pair<List<Media>, Media>> searchResultCallback;
    private PresenterFactory<DecoratorActivity, MovieDecoratorSource, MosaicDelegate> presenterFactory;
    public BottomBar bottomBar;
    public ModeSwitcher selectionHelper;
    /**
     * Splits a media list into grid sections. It starts as SectionMappers.DEFAULT and is applied
     * on every setMediaList and onMediaLoaded call.
     */
    private Func1<List<? extends Media>, List<MosaicSection>> sectionMapper;
    /**
     * Holds the section-click subscription made in bindSectionCallback; the destroy callback
     * registered in decorate unsubscribes it.
     */
    private Subscription searchSubscription;
    /**
     * Remembers the last setFabAction choice, so exitSelectionMode shows the button again only
     * when it was enabled.
     */
    private boolean fabEnabled;
    /**
     * Starts as a no-op implementation, so the hooks can be called before an owner registers a
     * listener.
     */
    private SelectionListener listener;
    /**
     * Stored by decorate. enterSelectionMode uses it to start the action mode, and
     * exitSelectionMode uses its window for the status bar.
     */
    private Activity host;

    /**
     * Only stores the parameters; no view, adapter or presenter exists until decorate runs.
     */
    public MosaicViewDecorator(MovieDecoratorSource viewParams, PresenterFactory<DecoratorActivity, MovieDecoratorSource, MosaicDelegate> presenterFactory) {
        refreshSubject = PublishSubject.create();
        selectionModeSubject = PublishSubject.create();
        this.viewParams = viewParams;
        this.presenterFactory = presenterFactory;
        this.sectionMapper = SectionMappers.DEFAULT;
        this.listener = new EmptySelectionListener();
    }


    /**
     * SparseArray.put replaces any callback already stored under the same id.
     */
    public void setActionCallback(int actionId, Action1<? super List<Media>> callback) {
        this.actionCallbacks.put(actionId, callback);
    }

    /**
     * decorate reads getAlbumName once when it builds the backup action, so a listener set after
     * decorate does not change that album name.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSearchResultCallback(Action1<? super Pair<List<Media>, Media>> callback) {
        this.searchResultCallback = callback;
    }

    /**
     * Order matters here. The layout must be set before ButterKnife binds fields from the decor
     * view. mosaicPresenter must exist before createMosaicPresenter, which reads its header and
     * uses it as the adapter delegate. The adapter must exist before the observables it exposes
     * are connected.
     */
    @Override
    public void decorate(final DecoratorActivity host) {
        host.setContentView(R.layout.activity_mosaic);

        this.host = host;

        host.setToolbar(true, 0);
        ButterKnife.bind(this, host.getWindow().getDecorView());
        // Snapshot of the login state. Analytics in enterSelection and onSelectionMenuClick use
        // this value, while the backup action checks the login state again when it is built.
        boolean isSignIn = AccountManager.current().isLoggedIn();

        mosaicPresenter = presenterFactory.create(host, viewParams);

        fabAdd.setVisibility(View.GONE);

        // setBackgroundTintList is only available from API 21, so older devices keep the default
        // FAB tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fabAdd.setBackgroundTintList(ColorUtils3.getColorStateList(host, R.color.colorAccent));
        }

        bottomBtn.setVisibility(View.GONE);

        vipPayTipView.setVisibility(View.GONE);

        clearButton.setVisibility(View.INVISIBLE);

        // Returns the adapter, not a presenter; a null layout in viewParams falls back to MOSAIC.
        mosaicAdapter = createMosaicPresenter(viewParams.layout);
        mosaicAdapter.setSectionClickable(false);
        mosaicView.setVisibility(View.VISIBLE);
        mosaicView.setAdapter(mosaicAdapter);

        searchEdit.setVisibility(View.GONE);

        // init bottom bar
        if (viewParams.getBottomBarType() != null) {
            bottomBar = BottomBarFactory.create(host, viewParams.getBottomBarType());
            // Tag and people screens get a remove action; every other bar type gets a delete
            // action.
            if (viewParams.isTag() || viewParams.isPeople()) {
                // With the tag already loaded, the remove label can be built now. Otherwise the
                // label starts as null and is filled in once the album has loaded.
                if (viewParams.tag != null) {
                    bottomBar.actions().setRemoveAction(true, getRemoveTagText()).apply();
                } else {
                    bottomBar.actions().setRemoveAction(true, null).apply();
                    // Loads the album by tagId on the io scheduler and applies it on the main
                    // thread; any failure is only logged, and the label stays null.
                    Observable.fromCallable(this::loadCurrentBucket).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyBucket, ErrorActions.log());
                }
            } else {
                if (viewParams.tag != null) {
                    bottomBar.actions().setDeleteAction(true, getRemoveTagText()).apply();
                } else {
                    bottomBar.actions().setDeleteAction(true, null).apply();
                    // Loads the album for the delete-bar case. setBucket stores it but keeps the
                    // delete label null.
                    Observable.fromCallable(this::loadSelectedBucket).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::setBucket, ErrorActions.log());

                }
            }
        }

        // ModeSwitcher receives the bottom bar's view; enterSelectionMode and exitSelectionMode
        // toggle it through setSelectionMode.
        selectionHelper = new ModeSwitcher(host, bottomBar.getView());
        selectionHelper.setToolbarEnabled(true);
        selectionHelper.setBottomBarEnabled(true);

        // Encryption is offered only when the screen is not already showing encrypted media.
        mosaicAdapter.setEncryptEnabled(!viewParams.isEncrypted());
        // On every resume, exitSelectionIfShared checks whether a finished share asked for
        // selection mode to end.
        host.addOnResumeCallback(this::exitSelectionIfShared);

        //handle backPressed event
        host.setOnBackPressedCallback(() -> handleBack(host));

        // Drops the section-click subscription when the host is destroyed.
        host.addOnDestroyCallback(this::unsubscribeSearch);

        selectionCallback = count -> updateSelectionCount(host, count);

        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        // Each change in the selected count refreshes the title and the bottom-bar button states.
        host.connect(mosaicView.getCountObservable(), this::onSelectionChanged);

        // A set of keys from the view opens selection mode with those keys already selected.
        host.connect(mosaicView.getSelectionObservable(), keys -> enterSelection(isSignIn, host, keys));

        // init default callbacks
        Action1<List> exitSelectionCallback = this::onListDone;

        // Chain used after removals: delete the items from viewParams.medias, redraw, then run
        // exitSelectionCallback, which leaves selection mode.
        Action1<List> removeCallback =
                movies -> removeMediaAndRefresh(exitSelectionCallback, movies);

        // Unwraps a (media list, person) result. The list goes to removeCallback, and the person,
        // when present, updates viewParams.
        Action1<Pair> pairLoadedCallback =
                result -> onPairLoaded(removeCallback, result);
        // Added first, so it sees every unhandled toolbar id before any listener added through
        // addMenuItemListener.
        menuListeners.add(itemId -> handleSlideshowAction(host, exitSelectionCallback, itemId));
        // Delete passes exitSelectionCallback, so a finished recycle only leaves selection mode;
        // the grid is not edited here.
        actionCallbacks.put(R.id.action_delete, movies -> recycleSelected(host, exitSelectionCallback, movies));
        // After the add-to-album dialog returns, onBackFromDialog ends selection mode.
        actionCallbacks.put(R.id.action_add_or_new_stream, ServiceLocator2.get(PresentationProxy.class)
                .addMultiMediaToAlbum(host, this::onBackFromDialog, null));

        // init share callback
        actionCallbacks.put(R.id.action_share, ServiceLocator2.get(PresentationProxy.class).shareMulti(host, exitSelectionCallback, -1L, 0));
        //slideshow
        actionCallbacks.put(R.id.action_slideshow, ServiceLocator2.get(PresentationProxy.class).slideShow(host, exitSelectionCallback));
        //download media
        actionCallbacks.put(R.id.action_download_media, ServiceLocator2.get(PresentationProxy.class).download(host, exitSelectionCallback));
        // init enc callback
        actionCallbacks.put(R.id.action_encrypt, movies -> encryptSelected(exitSelectionCallback, host, removeCallback, movies));

        // init remove callback
        actionCallbacks.put(R.id.action_remove, movies -> removeSelectedFromTag(host, pairLoadedCallback, removeCallback, movies));

        // init backup callback
        actionCallbacks.put(R.id.action_backup, AccountManager.current().isLoggedIn() ?
                ServiceLocator2.get(PresentationProxy.class).backup(host, listener.getAlbumName(), exitSelectionCallback) :
                movies -> showLoginDialog(host, movies));

        // bind bottom bar
        if (bottomBar != null) {
            // Bottom-bar taps go through onSelectionMenuClick, which ignores them while nothing is
            // selected.
            bottomBar.setOnActionClickListener(item -> onSelectionMenuClick(isSignIn, item));
        }

        // init search result callbacks
        searchResultCallback = ServiceLocator2.get(PresentationProxy.class).previewSearchResult(host, viewParams, getPhotosHost(), mosaicAdapter.getLayout() == MosaicLayout.WATERFALL);
        // Preview requests from the adapter are forwarded to searchResultCallback as (list, media)
        // pairs.
        host.connect(mosaicAdapter.getPreviewObservable(), this::notifySearchResult);

        // reload the list on media change events while the host is alive
        Action1<MediaEvent> mediaEventCallback = event -> dispatchMediaEvent(removeCallback, event);
        // The same mediaEventCallback instance is subscribed here and unsubscribed on destroy, so
        // the event bus can match the two calls.
        host.addOnCreateCallback(() -> subscribeMediaEvents(mediaEventCallback));
        host.addOnDestroyCallback(() -> unsubscribeMediaEvents(mediaEventCallback));

        // Any refresh request from the adapter first closes an active selection.
        host.connect(mosaicAdapter.refreshObservable, this::onRefreshRequested);

    }

    /**
     * Runs on the io scheduler; a thrown exception reaches ErrorActions.log instead of
     * applyBucket.
     */
    final Album loadCurrentBucket() throws Exception {
        return AccountManager.albums().getAlbum(this.viewParams.tagId);
    }

    /**
     * Runs on the main thread. It stores the loaded album as the tag and rebuilds the remove
     * label, which can now use the tag's name.
     */
    final void applyBucket(Album result) {
        this.viewParams.tag = result;
        this.bottomBar.actions().setRemoveAction(true, getRemoveTagText()).apply();
    }

    /**
     * Same lookup by viewParams.tagId as loadCurrentBucket, used for the delete-bar case.
     */
    final Album loadSelectedBucket() throws Exception {
        return AccountManager.albums().getAlbum(this.viewParams.tagId);
    }

    /**
     * Only the tag is updated; the delete action keeps its null label.
     */
    final void setBucket(Album dbBucket) {
        this.viewParams.tag = dbBucket;
        this.bottomBar.actions().setDeleteAction(true, null).apply();
    }

    /**
     * Exits selection only when the shared bucket holds a Boolean true under this key; null or
     * false leaves the selection as it is.
     */
    final void exitSelectionIfShared() {
        ShareBucket bucketProvider = (ShareBucket) ServiceLocator.getInstance().get(
                BeanKeys.BEAN_SHARE_BUCKET);
        Object mark = bucketProvider.get("share.done.exit.selection");
        if (mark != null && (Boolean) mark) {
            this.exitSelectionMode();
        }
    }

    /**
     * Back first closes choice mode; only a second back press, with nothing selected, finishes the
     * activity.
     */
    final void handleBack(DecoratorActivity host) {
        if (mosaicView.isChoiceMode()) {
            this.exitSelectionMode();
        } else {
            host.finish();
        }
    }

    /**
     * Clearing the field makes repeated calls harmless.
     */
    final void unsubscribeSearch() {
        if (this.searchSubscription != null) {
            this.searchSubscription.unsubscribe();
            this.searchSubscription = null;
        }
    }

    /**
     * Does nothing unless the adapter's selection is active and an action mode has been recorded,
     * so calls outside selection mode are ignored.
     */
    final void updateSelectionCount(DecoratorActivity host, Integer mediaCount) {
        if (this.mosaicAdapter.getSelectionState().active && this.actionMode != null) {
            if (mediaCount > 0) {
                this.actionMode.b(TitleFormatter.format(host.getString(R.string.library_navBar_selectedMedia_title, mediaCount)));
            } else {
                this.actionMode.b(TitleFormatter.format(host.getString(R.string.library_navBar_selectMedia_title)));
            }

            // Deselect-all is offered only when every item is selected. With 12 items, 12 selected
            // shows deselect-all and 11 shows select-all; an empty list with 0 selected shows
            // select-all.
            if (this.mosaicAdapter.getMediaList().size() == mediaCount && mediaCount > 0) {
                this.selectAllItem.setTitle(host.getString(R.string.library_action_deselectAll));
            } else {
                this.selectAllItem.setTitle(host.getString(R.string.libary_action_selectAll));
            }

            BottomBar.BottomBarActions actions = this.bottomBar.actions();
            actions.setSelectMode(true).setSelectedCount(mediaCount);
            // For the consistency and recycler bar types, add is always enabled and the listed
            // actions are enabled only while at least one item is selected.
            if (viewParams.getBottomBarType() == BottomBarType.CONSISTENCY_MEDIA) {
                actions.setAddEnabled(true).apply();
                this.bottomBar.setActionsEnabled(mediaCount > 0, EpBottomBar.consistencyMediaActionOrder);
            } else if (viewParams.getBottomBarType() == BottomBarType.RECYCLER_MEDIA) {
                actions.setAddEnabled(true).apply();
                this.bottomBar.setActionsEnabled(mediaCount > 0, EpBottomBar.recyclerMediaActionOrder);
            }
        }
    }

    /**
     * Always returns true, so the toolbar treats every click as handled, even when no listener
     * took it.
     */
    final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.multi_select) {
            // Opens selection with no preset keys, then reports a count of 0 so the title shows
            // the select prompt.
            enterSelectionMode(null);
            selectionCallback.call(0);
            if (this.listener != null) {
                this.listener.onMultiSelect();
            }
        } else if (item.getItemId() == R.id.action_more) {
            // The overflow item is passed straight to the listener and never reaches
            // menuListeners.
            this.listener.onOverflowMenu();
        } else {
            for (Func1<Integer, Boolean> onMenuItemClick : menuListeners) {
                if (onMenuItemClick.call(item.getItemId())) {
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Runs on every count change. The title refresh happens first, then the bottom-bar buttons are
     * recomputed for the current selection.
     */
    final void onSelectionChanged(Integer mediaCount) {
        this.selectionCallback.call(mediaCount);
        if (this.bottomBar != null) {
            BottomBar.BottomBarActions actions = this.bottomBar.actions();
            // ActionBinder gets a snapshot copy of the selection and reports five flags to these
            // callbacks in order: add, delete, start, slideshow and recycle. Each callback applies
            // its flag to the bar.
            ActionBinder.bind(new ArrayList<>(this.mosaicAdapter.getSelectedMedias()), new Action1() {
                @Override
                public void call(Object o) {
                    onResult((Boolean) o);
                }

                public void onResult(Boolean canAdd) {
                    actions.setAddEnabled(canAdd).apply();
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onResult((Boolean) o);
                }

                public void onResult(Boolean canDel) {
                    actions.setDeleteEnabled(canDel).apply();
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onResult((Boolean) o);
                }

                public void onResult(Boolean canStart) {
                    actions.setStartEnabled(canStart).apply();
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onResult((Boolean) o);
                }

                public void onResult(Boolean canSlide) {
                    actions.setSlideshowEnabled(canSlide).apply();
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onResult((Boolean) o);
                }

                public void onResult(Boolean canRecycle) {
                    actions.setRecycleEnabled(canRecycle).apply();
                }
            });

            // The count and the per-type overrides follow the binder call. The two special bar
            // types force add on. Any other type turns add off only when the count drops to 0.
            actions.setSelectedCount(mediaCount);
            if (viewParams.getBottomBarType() == BottomBarType.CONSISTENCY_MEDIA) {
                actions.setAddEnabled(true).apply();
                this.bottomBar.setActionsEnabled(mediaCount > 0, EpBottomBar.consistencyMediaActionOrder);
            } else if (viewParams.getBottomBarType() == BottomBarType.RECYCLER_MEDIA) {
                actions.setAddEnabled(true).apply();
                this.bottomBar.setActionsEnabled(mediaCount > 0, EpBottomBar.recyclerMediaActionOrder);
            } else if (mediaCount == 0) {
                actions.setAddEnabled(false).apply();
            }
        }
    }

    /**
     * Analytics are recorded only when the user was signed in at decorate time. The count then
     * equals the set size, so a set of 3 keys shows 3 selected.
     */
    final void enterSelection(boolean withTrack, DecoratorActivity host, Set mediaKey) {
        if (withTrack) {
            Analytics2.track("selector_enter", host.getClass().getSimpleName());
        }

        this.enterSelectionMode(mediaKey);
        this.selectionCallback.call(mediaKey.size());
    }

    /**
     * The list is ignored; any finished action simply leaves selection mode.
     */
    final void onListDone(List movies) {
        this.exitSelectionMode();
    }

    /**
     * For each removed item, the first entry in viewParams.medias with an equal key is deleted.
     * For example, medias [A, B, C] with [B] removed become [A, C] and are re-sectioned. The
     * updated list is then passed to callback.
     */
    final void removeMediaAndRefresh(Action1 callback, List movies) {
        List<Media> medias = this.viewParams.medias;

        for (Media movie : (List<Media>) movies) {
            for (int i = 0; i < medias.size(); i++) {
                if (medias.get(i).getKey().equals(movie.getKey())) {
                    medias.remove(i);
                    break;
                }
            }
        }
        onMediaLoaded(this.viewParams.medias, null);
        callback.call(this.viewParams.medias);
    }

    /**
     * The person id is copied along with the person, so getSelectedId returns the new id on later
     * calls.
     */
    final void onPairLoaded(Action1 callback, Pair result) {
        List<Media> movies = (List<Media>) result.first;
        callback.call(movies);

        if (result.second != null) {
            this.viewParams.person = (Person) result.second;
            this.viewParams.personId = this.viewParams.person.id;
        }
    }

    /**
     * Claims only the slideshow id. It plays the whole list, not the selection, or shows a hint
     * toast when the list is empty.
     */
    final Boolean handleSlideshowAction(DecoratorActivity host, Action1 movieDeleteCallback, Integer itemId) {
        // click slideshow
        if (itemId == R.id.action_slideshow) {
            if (CollectionUtils.isEmpty(this.mosaicAdapter.getMediaList())) {
                ToastUtils.show(host, R.string.albums_hint_addNewMedia);
            } else {
                ServiceLocator2.get(PresentationProxy.class).slideShow(host, movieDeleteCallback)
                        .call(this.mosaicAdapter.getMediaList());
            }
            return true;
        }
        return false;
    }

    /**
     * The proxy is told whether the whole list is selected. For example, 20 of 20 gives true and
     * 19 of 20 gives false.
     */
    final void recycleSelected(DecoratorActivity host, Action1 removeAndRefresh, List movies) {
        boolean isAllCleanOnline = movies.size() == this.mosaicAdapter.getMediaList().size();
        ServiceLocator2.get(PresentationProxy.class).recycleInMosaic(host,
                removeAndRefresh, movies, isAllCleanOnline);
    }

    final void onBackFromDialog() {
        this.exitSelectionMode();
    }

    /**
     * On an encrypted screen the items are not re-encrypted; the callback only ends selection.
     * Otherwise the proxy encrypts them and then removes them from this grid.
     */
    final void encryptSelected(Action1 movieDeleteCallback, DecoratorActivity host, Action1 removeAndRefresh, List movies) {
        if (this.viewParams.isEncrypted()) {
            movieDeleteCallback.call(movies);
        } else {
            ((Action1) ServiceLocator2.get(PresentationProxy.class).encrypt(host, removeAndRefresh))
                    .call(movies);
        }
    }

    /**
     * In decorate, removeAndRefresh receives pairLoadedCallback and movieDeleteCallback receives
     * removeCallback. The people path therefore gets a (list, person) result, while the tag path
     * removes by tagId and hands the list straight to the removal chain. onPrepareRemove runs
     * before either path.
     */
    final void removeSelectedFromTag(DecoratorActivity host, Action1 removeAndRefresh, Action1 movieDeleteCallback, List movies) {
        if (this.viewParams.isPeople()) {
            listener.onPrepareRemove();
            Action1 callback = (Action1) ServiceLocator2.get(PresentationProxy.class)
                    .removeFromPeople(host, this::getSelectedId, removeAndRefresh);
            callback.call(movies);
        } else {
            listener.onPrepareRemove();
            Action1 callback = (Action1) ServiceLocator2.get(PresentationProxy.class)
                    .removeFromTag(host, this.viewParams.tagId, null, movieDeleteCallback, true);
            callback.call(movies);
        }
    }

    /**
     * Passed as a method reference, so each call returns the current personId, including one set
     * later by onPairLoaded.
     */
    final Long getSelectedId() {
        return this.viewParams.personId;
    }

    /**
     * The selected media are ignored; a signed-out user only sees the login dialog.
     */
    static final void showLoginDialog(DecoratorActivity host, List movies) {
        ServiceLocator2.get(PresentationProxy.class).showBackLoginDialog(host);
    }

    /**
     * Always returns true. An empty selection is consumed without running anything. Otherwise the
     * registered action runs first, then the listener hook and analytics.
     */
    final boolean onSelectionMenuClick(boolean withTrack, MenuItem item) {
        // A copy, so the actions receive a list that later selection changes cannot alter.
        List selectedMovies = new ArrayList<>(this.mosaicAdapter.getSelectedMedias());
        int count = selectedMovies.size();

        if (count == 0) {
            return true;
        } else {
            Action1 action = this.actionCallbacks.get(item.getItemId());
            if (action != null) {
                action.call(selectedMovies);
            }

            int actionId = item.getItemId();

            if (listener != null) {
                if (actionId == R.id.action_delete) {
                    if (withTrack) {
                        Analytics2.track("clickDelete", count, MediaUtils.getTypeSummary(selectedMovies));
                    }

                    listener.onDelete();
                } else if (actionId == R.id.action_share) {
                    if (withTrack) {
                        Analytics2.track("clickShare", count, MediaUtils.getTypeSummary(selectedMovies));
                    }

                    listener.onShare();
                } else if (actionId == R.id.action_more) {
                    // Unlike delete, share, encrypt and add, the more and download clicks are
                    // tracked even when the user was signed out at decorate time.
                    Analytics2.track("clickMore", count, MediaUtils.getTypeSummary(selectedMovies));
                    listener.onMore();
                } else if (actionId == R.id.action_slideshow) {
                    listener.onSlideshow();
                } else if (actionId == R.id.action_encrypt) {
                    if (withTrack) {
                        Analytics2.track("clickEncrypt", count, MediaUtils.getTypeSummary(selectedMovies), "encrypt");
                    }

                    listener.onEncrypt();
                } else if (actionId == R.id.action_add_or_new_stream) {
                    if (withTrack) {
                        Analytics2.track("clickAdd", count, MediaUtils.getTypeSummary(selectedMovies));
                    }
                } else if (actionId == R.id.action_download_media) {
                    Analytics2.track("clickDownload", count, MediaUtils.getTypeSummary(selectedMovies));
                } else if (actionId == R.id.action_backup) {
                    Analytics2.trackEvent("clickBackupAlbum");
                }
            }

            return true;
        }
    }

    /**
     * Forwards the adapter's preview pair to whichever callback was set last, either the one from
     * decorate or a later setter call.
     */
    final void notifySearchResult(Pair searchResult) {
        ((Action1) this.searchResultCallback).call(searchResult);
    }

    static final void dispatchMediaEvent(Action1 update, MediaEvent arg) {
        // Only event types 0, 1 and 6 remove the event's media from the grid; every other type is
        // ignored.
        if (arg.type == 0 || 1 == arg.type || 6 == arg.type) {
            update.call(arg.medias);
        }
    }

    /**
     * Static so the subscribe call and the unsubscribe call work on the same callback instance
     * passed in by decorate.
     */
    static final void subscribeMediaEvents(Action1 update) {
        EventBus2.getInstance().subscribe(MediaEvent.class, update);
    }

    static final void unsubscribeMediaEvents(Action1 update) {
        EventBus2.getInstance().unsubscribe(MediaEvent.class, update);
    }

    /**
     * The Void value carries nothing; any refresh request just ends an active selection.
     */
    final void onRefreshRequested(Void unused) {
        this.exitSelectionIfActive();
    }

    @Override
    public int getInitialMode() {
        return 0;
    }

    /**
     * Returns a rectangle only for Media items, using the adapter's layout in mosaicView. Any
     * other object gets null, and scrollToItem ignores it.
     */
    @Override
    public RectProvider getRectProvider() {
        return new RectProvider() {
            @Override
            public Rect getItemRect(Object o) {

                if (o instanceof Media) {
                    return mosaicAdapter.getMediaRect(mosaicView, (Media) o);
                }

                return null;
            }

            @Override
            public void scrollToItem(Object data) {
                if (data instanceof Media) {
                    mosaicView.scrollToMedia((Media) data);
                }
            }
        };
    }

    /**
     * Attaches this tab to the first PreviewFragment2 found, and stops there. A null fragment list
     * is skipped.
     */
    public void bindPreviewFragment(FragmentActivity phost) {
        List<Fragment> fragmentList = phost.getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                if (f instanceof PreviewFragment2) {
                    ((PreviewFragment2) f).attachPhotosTab(this);
                    break;
                }
            }
        }
    }

    /**
     * The layout is set before the sections, so the new sections are laid out with it. Unlike
     * onMediaLoaded, this leaves the empty, error and fast-scroll views untouched.
     */
    public void setMediaList(List<Media> mediaList, MosaicLayout layout) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        mosaicAdapter.setLayout(layout);
        mosaicView.setSectionList(sectionMapper.call(mediaList));
    }

    /**
     * Nothing in this class sets the flag back, so after this call the fast scroller stays hidden
     * for every later load.
     */
    public void disableFastScroll() {
        this.fastScrollAllowed = false;
    }

    /**
     * An error takes over the screen only when no media came back; an error with a non-empty list
     * still shows the list. An empty list without an error shows the empty view.
     */
    public void onMediaLoaded(List<? extends Media> medias, Throwable throwable) {

        progressBar.setVisibility(View.GONE);

        if (throwable != null && CollectionUtils.isEmpty(medias)) {

            updateSelectMenu(medias);
            mosaicView.setSectionList(new ArrayList<>());
            errorView.setIndicatorResource(R.drawable.blank_search).setTitleRes(R.string.network_toast_checkNetwork);
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            fastScroller.setVisibility(View.GONE);
            mosaicView.setVisibility(View.GONE);

        } else {

            updateSelectMenu(medias);
            List<MosaicSection> sectionList = sectionMapper.call(medias);
            mosaicView.setSectionList(sectionList);

            errorView.setVisibility(View.GONE);

            if (CollectionUtils.isEmpty(medias)) {
                emptyView.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
                mosaicView.setVisibility(View.GONE);
            } else {
                mosaicView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                // The fast scroller appears only for more than 50 items; 51 items show it and 50
                // do not.
                if (medias.size() > 50) {
                    fastScroller.setRecyclerView(mosaicView);
                    fastScroller.setVisibility(View.VISIBLE);
                } else {
                    fastScroller.setVisibility(View.GONE);
                }

                setSearchVisible(true);
            }

            // Reserves dp135 of bottom padding so the last rows can scroll clear of the bottom
            // bar; exitSelectionMode later sets it to dp5.
            int trimSpace = (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp135);
            mosaicView.setPadding(
                    mosaicView.getPaddingLeft(),
                    mosaicView.getPaddingTop(),
                    mosaicView.getPaddingRight(),
                    trimSpace);
        }

        if (!this.fastScrollAllowed) {
            fastScroller.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless both the show and the hide items exist. It hides both, then reveals one
     * of them only for tabType 113 or 213, a backup-candidate album and a signed-in user.
     * add_photos is hidden in every case that gets this far.
     */
    public void updateMenuVisibility(Album bucket, Menu menu) {
        if (menu != null) {
            MenuItem showMenu = menu.findItem(R.id.show);
            if (showMenu != null) {
                MenuItem hideMenu = menu.findItem(R.id.hide);
                if (hideMenu != null) {
                    showMenu.setVisible(false);
                    hideMenu.setVisible(false);
                    if ((viewParams.tabType == 113
                            || viewParams.tabType == 213)
                            && AutoBackupChecker.isBackupCandidate(bucket,
                            (MediaPathModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_MEDIA_PATH_MODEL))
                            && AccountManager.current().isLoggedIn()) {
                        // A hidden album makes hideMenu visible; any other album makes showMenu
                        // visible.
                        if (bucket.hidden) {
                            hideMenu.setVisible(true);
                        } else {
                            showMenu.setVisible(true);
                        }
                    }
                    MenuItem addPhotosMenu = menu.findItem(R.id.add_photos);
                    if (addPhotosMenu != null) {
                        addPhotosMenu.setVisible(false);
                    }
                }
            }
        }
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public void setTitleRes(int resId) {
        toolbar.setTitle(resId);
    }

    /**
     * Only records the flag; nothing here changes any view.
     */
    public void setSearchVisible(boolean visible) {
        searchVisible = visible;
    }

    /**
     * Needs an action_view item with a sub-menu in the toolbar menu. Exactly one switch item stays
     * visible: action_switch_mode for MOSAIC, action_switch_mode2 for any other layout.
     */
    public void updateViewModeMenu() {
        MenuItem item = toolbar.getMenu().findItem(R.id.action_view);
        SubMenu subMenu = item.getSubMenu();
        subMenu.clearHeader();

        if (viewParams.layout == MosaicLayout.MOSAIC) {
            subMenu.findItem(R.id.action_switch_mode).setVisible(true);
            subMenu.findItem(R.id.action_switch_mode2).setVisible(false);
        } else {
            subMenu.findItem(R.id.action_switch_mode).setVisible(false);
            subMenu.findItem(R.id.action_switch_mode2).setVisible(true);
        }
    }


    /**
     * Has an effect only while selection is active and an action mode is recorded, because
     * updateSelectionCount ignores every other case.
     */
    public void resetSelection() {
        selectionCallback.call(0);
    }

    /**
     * Listeners are appended after the built-in slideshow handler, so they never receive
     * action_slideshow.
     */
    public void addMenuItemListener(Func1<Integer, Boolean> listener) {
        menuListeners.add(listener);
    }

    /**
     * The click listener is set even when the button is hidden. Only a shown button is attached to
     * the list's scrolling.
     */
    public void setFabAction(boolean isShow, final Action0 actionOnClick) {
        this.fabEnabled = isShow;
        this.fabAdd.setVisibility(!isShow ? View.GONE : View.VISIBLE);
        if (this.fabEnabled) {
            this.fabAdd.attachToRecyclerView(mosaicView);
        }

        this.fabAdd.setOnClickListener(v -> actionOnClick.call());
    }


    /**
     * Hiding keeps the old text and click listener; they are replaced only on the next call that
     * shows the button.
     */
    public void setBottomButton(boolean isShow, String content, Action0 actionOnClick) {
        bottomBtn.setVisibility(!isShow ? View.GONE : View.VISIBLE);
        if (isShow) {
            bottomBtn.setText(content);
            bottomBtn.setOnClickListener(v -> {
                actionOnClick.call();
            });
        }
    }

    public void setVipTip(boolean isShow, String dec, Action0 action, Action0 cancel) {
        vipPayTipView.setVisibility(!isShow ? View.GONE : View.VISIBLE);

        if (isShow) {
            vipPayTipView.setPayVipDes(dec);
            vipPayTipView.setPayVipAction(action);
            // Cancelling hides the tip before running the caller's cancel action.
            vipPayTipView.setPayVipCancel(() -> {
                vipPayTipView.hide(null);
                cancel.call();
            });
        }
    }

    public void setPreserveSelection(boolean preserve) {
        preserveSelection = preserve;
    }

    /**
     * Steps in order: switch modes, enter choice mode with the given keys (null means none),
     * mirror the adapter's count on the bottom bar, hide the FAB, notify the listener and
     * subscribers, pad the list, then show the bar. The action mode starts only when the host is
     * an AppCompatActivity.
     */
    public void enterSelectionMode(Set<MediaKey> mediaKeys) {
        this.selectionHelper.setSelectionMode(true);
        this.mosaicView.enterChoiceMode(mediaKeys);
        bottomBar.actions().setSelectMode(true).setSelectedCount(mosaicAdapter.getSelectedCount()).apply();
        this.fabAdd.setVisibility(View.GONE);
        if (listener != null) {
            listener.onSelectionStarted();
        }

        selectionModeSubject.onNext(MODE_SELECTING);
        int trimSpace = (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp135);
        mosaicView.setPadding(
                mosaicView.getPaddingLeft(),
                mosaicView.getPaddingTop(),
                mosaicView.getPaddingRight(),
                trimSpace);
        bottomBar.show();
        // Posted so the hotspot offset is read on a later UI-thread pass, after bottomBar.show()
        // has taken effect.
        mosaicView.post(this::updateHotspotOffset);

        // start selection mode
        if (host instanceof AppCompatActivity) {
            ((AppCompatActivity) host).startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean a(ActionMode mode, Menu menu) {
                    // The select-all title doubles as the item's identity; onActionItemClicked
                    // compares titles to decide what to do.
                    selectAllItem = menu.add(host.getString(R.string.libary_action_selectAll));
                    selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    return true;
                }

                @Override
                public boolean b(ActionMode mode, Menu menu) {
                    // Recording the mode lets updateSelectionCount update it and lets
                    // exitSelectionMode close it.
                    actionMode = mode;
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Title matching depends on updateSelectionCount having switched the label
                    // between the two strings.
                    if (item.getTitle().equals(host.getString(R.string.libary_action_selectAll))) {
                        mosaicAdapter.selectAll();
                        mosaicAdapter.notifyDataSetChanged();
                    } else if (item.getTitle().equals(host.getString(R.string.library_action_deselectAll))) {
                        mosaicAdapter.deselectAll();
                        mosaicAdapter.notifyDataSetChanged();
                    }
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // exitSelectionMode sets actionMode to null before calling c() on the old
                    // mode. If that call leads back here, this check fails, so exitSelectionMode
                    // does not run twice.
                    if (actionMode == mode) {
                        actionMode = null;
                        exitSelectionMode();
                    }
                }
            });
        }

    }

    /**
     * Uses the bar's visible height as the bottom hotspot offset for mosaicView.
     */
    final void updateHotspotOffset() {
        int bottomOffset = bottomBar.getVisibleHeight();
        mosaicView.setHotspotOffsetBottom(bottomOffset);
    }

    public void exitSelectionIfActive() {

        // Calling exitSelectionMode outside selection would still reset paddings, the FAB and the
        // status bar, so this guard checks the adapter state first.
        if (mosaicAdapter.getSelectionState().active) {
            exitSelectionMode();
        }

    }

    /**
     * Resets the outer layout padding to 0 and the list's bottom padding to dp5. It restores the
     * FAB only if setFabAction enabled it, applies the light or dark status bar for the theme, and
     * then closes any recorded action mode.
     */
    public void exitSelectionMode() {
        mosaicView.exitChoiceMode();
        selectionHelper.setSelectionMode(false);
        mosaicLayout.setPadding(0, 0, 0, 0);
        mosaicAdapter.setSelectMode(SelectMode.View);
        selectionModeSubject.onNext(MODE_NORMAL);
        if (fabEnabled) {
            fabAdd.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onSelectionEnded();
        }

        bottomBar.actions().setSelectMode(false).apply();
        StatusBarUtils.setLightStatusBar(host.getWindow(), ServiceLocator2.get(PresentationProxy.class).isThemeLight());
        int trimSpace = (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp5);
        mosaicView.setPadding(
                mosaicView.getPaddingLeft(),
                mosaicView.getPaddingTop(),
                mosaicView.getPaddingRight(),
                trimSpace);

        if (actionMode != null) {
            // Copied and cleared before calling c(), so the action-mode destroy callback sees a
            // mismatch and skips a second exit.
            ActionMode mode = actionMode;
            actionMode = null;
            mode.c();
        }
    }

    public void bindSectionCallback(Action1<MosaicSection> clickCallback) {
        // Sections become clickable only with a non-null callback and a tag that supports
        // sections. Either way, any earlier section subscription is dropped, so at most one stays
        // active.
        if (clickCallback != null && AutoBackupChecker.supportsSections(this.viewParams.tag)) {
            this.mosaicAdapter.setSectionClickable(true);
            if (this.searchSubscription != null) {
                this.searchSubscription.unsubscribe();
            }

            this.searchSubscription = this.mosaicPresenter.sectionClickObservable.subscribe(clickCallback);
        } else {
            this.mosaicAdapter.setSectionClickable(false);
            if (this.searchSubscription != null) {
                this.searchSubscription.unsubscribe();
            }
        }

    }


    /**
     * Affects only later setMediaList and onMediaLoaded calls; the current sections are left as
     * they are.
     */
    public void setSectionMapper(Func1<List<? extends Media>, List<MosaicSection>> mapper) {
        this.sectionMapper = mapper;
    }

    public final PhotosTab getPhotosHost() {
        return this;
    }


    /**
     * Preview screens use this to report removed media. The items leave this grid and selection
     * mode ends.
     */
    public final Action1<List<Media>> createPhotosCallback() {
        return this::removeAndRefresh;
    }

    /**
     * Same key matching as removeMediaAndRefresh: the first entry with an equal key is removed for
     * each item. It then ends selection directly instead of going through a callback.
     */
    final void removeAndRefresh(List movies) {
        List<Media> medias = this.viewParams.medias;

        for (Media item : (List<Media>) movies) {
            for (int i = 0; i < medias.size(); i++) {
                if (medias.get(i).getKey().equals(item.getKey())) {
                    medias.remove(i);
                    break;
                }
            }
        }
        onMediaLoaded(this.viewParams.medias, null);
        this.exitSelectionMode();
    }

    /**
     * Tag screens use the tag's name, so the tag must already be loaded. People screens use the
     * person's name, or a fixed fallback when the person is missing or the name is empty. Any
     * other screen returns null.
     */
    private String getRemoveTagText() {
        if (this.viewParams.isTag()) {
            return PresentationApp.getContext().getString(R.string.albums_nav_removeMediaFromTag, this.viewParams.tag.name);
        } else {
            if (this.viewParams.isPeople()) {
                if (this.viewParams.person != null && !TextUtils.isEmpty(this.viewParams.person.name)) {
                    return PresentationApp.getContext().getString(R.string.albums_nav_removeMediaFromTag, this.viewParams.person.name);
                } else {
                    return PresentationApp.getContext().getString(R.string.albums_nav_removeMediaFromTag, "此人");
                }
            }
        }
        return null;
    }


    private MosaicAdapter createMosaicPresenter(MosaicLayout layout) {
        // The header is shown only when the presenter provides one, and the same presenter serves
        // as the adapter's delegate.
        return new MosaicAdapterFactory.MosaicAdapterBuilder(this.mosaicView)
                .showHeader(mosaicPresenter.getHeader() != null)
                .layout(layout == null ? MosaicLayout.MOSAIC : layout)
                .delegate(this.mosaicPresenter).build();
    }


    /**
     * The multi-select item is shown only for a non-empty list; a null or empty list hides it.
     */
    private void updateSelectMenu(List<? extends Media> medias) {
        MenuItem selectItem = toolbar.getMenu().findItem(R.id.multi_select);
        if (selectItem != null) {
            selectItem.setVisible(CollectionUtils.isNotEmpty(medias));
        }
    }

    /**
     * Callbacks to the screen's owner, called during selection changes and bottom-bar actions;
     * getAlbumName supplies the name for the backup action.
     */
    public interface SelectionListener {
        void onMultiSelect();

        void onSelectionStarted();

        void onSelectionEnded();

        void onSlideshow();

        void onEncrypt();

        void onDelete();

        void onPrepareRemove();

        void onShare();

        void onMore();

        String getAlbumName();

        void onOverflowMenu();
    }

    /**
     * Default listener whose hooks do nothing, so the decorator can call them before an owner
     * registers its own.
     */
    public static class EmptySelectionListener implements SelectionListener {

        @Override
        public void onMultiSelect() {

        }

        @Override
        public void onSelectionStarted() {

        }

        @Override
        public void onSelectionEnded() {

        }

        @Override
        public void onSlideshow() {

        }

        @Override
        public void onEncrypt() {

        }

        @Override
        public void onDelete() {

        }

        @Override
        public void onPrepareRemove() {

        }

        @Override
        public void onShare() {

        }

        @Override
        public void onMore() {

        }

        @Override
        public String getAlbumName() {
            return "";
        }


        @Override
        public void onOverflowMenu() {

        }

    }

}
