/*
 * Drives a personal album's detail screen. It binds views from the activity's window and shows the
 * album's media in a mosaic list under a cover; while edit mode is on, the cover slides and the
 * toolbar fades as the list scrolls. Multi-selection uses an edit toolbar and a bottom action bar.
 * Taps on the floating button, the overflow menu and the bottom bar are not acted on here: they
 * become integer codes pushed through fabClicks, or through actionClicks together with the
 * selected media. The activity feeds data in through bindAlbum, setCoverMedia, setSubtitle,
 * setSections and showMosaic.
 */
package lorriren.ui.feature.personalalbum;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionButton;

import lorriren.ActionBinder;
import lorriren.ActionMenu;
import lorriren.AccountManager;
import lorriren.AlbumFavorites;
import lorriren.Analytics2;
import lorriren.ColorUtils2;
import lorriren.ColorUtils3;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator2;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import rx.Subscriber;
import lorriren.common.ui.widget.ProportionFrameLayout;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Album;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.feature.main.album.AlbumHelper;
import lorriren.ui.feature.momentpage.MomentPageActivity;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.ModeSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PersonalAlbumScreen extends BaseScreen {
    /**
     * Shared by every method that checks PatchProxy. When PatchProxy.isSupport accepts a method's
     * id, the call is forwarded to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;
    @BindView(R.id.toolbar)
    public ExToolbar toolbar;
    @BindView(R.id.edit_toolbar)
    public ExToolbar editToolbar;
    @BindView(R.id.empty)
    public EmptyView emptyView;

    @BindView(R.id.mosaic_layout)
    public View mosaicLayout;
    @BindView(R.id.mosaic_view)
    public MosaicView mosaicView;
    @BindView(R.id.fl_cover)
    public ProportionFrameLayout flCover;
    @BindView(R.id.mv_cover)
    public MediaView coverMediaView;

    // Event codes of the screen, such as add photos or rename album
    final PublishSubject<Integer> fabClicks = PublishSubject.create();
    // Event codes for the selected media together with that media
    final PublishSubject<Pair<Integer, List<Media>>> actionClicks = PublishSubject.create();

    /**
     * Set by bindAlbum; shown as the toolbar title outside edit mode, and in edit mode once the
     * cover has mostly scrolled away.
     */
    String albumTitle;
    /**
     * Status-bar lightness to restore when selection ends. Starts from the theme and is updated by
     * applyCoverTranslation.
     */
    private boolean themeLight = ServiceLocator2.get(PresentationProxy.class).isThemeLight();
    private final PersonalAlbumActivity activity;
    /**
     * Read from the "from" intent extra. The value "favorite" hides the set-cover item for
     * favorite albums and changes the analytics source label.
     */
    private String fromSource;
    /**
     * Its layoutMode picks the adapter's first layout and which view-mode item createViewModeMenu
     * shows.
     */
    private PersonalAlbumActivity.AlbumState params;
    private final ModeSwitcher selectionToolbar;
    private MenuItem selectAllItem;
    public MosaicAdapter mosaicAdapter;
    private MediaLoader mediaPresenter;
    private final PersonalAlbumMosaicVHDelegate mosaicVhDelegate;
    public BottomBar bottomBar;

    Album album;
    /**
     * Created lazily on the first showMoreMenu call and kept for later menus.
     */
    private ActionMenu.ActionPopupMenuListener moreMenuListener;
    /**
     * Rebuilt after each dismissal, because onMoreMenuDismissed clears it; each showing then reads
     * the current favorite state again.
     */
    private ActionMenu moreMenu;
    /**
     * Gates applyCoverTranslation: the cover moves and the toolbar recolors only while this is
     * true.
     */
    private boolean editMode;

    public PersonalAlbumScreen(PersonalAlbumActivity activity, PersonalAlbumActivity.AlbumState params) {
        this.activity = activity;
        this.mediaPresenter = new MediaLoader(activity);

        // Must run before any view field is used, because every @BindView field is null until this
        // call.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        // Kept invisible here; showing it is left to code outside this file.
        flCover.setVisibility(View.INVISIBLE);

        // The delegate must exist before createMosaicAdapter, which hands it to the adapter
        // builder along with the already bound mosaicView.
        this.mosaicVhDelegate = new PersonalAlbumMosaicVHDelegate(mediaPresenter);
        this.mosaicAdapter = createMosaicAdapter(params.layoutMode);
        fromSource = activity.getIntent().getStringExtra("from");
        this.params = params;

        mosaicView.setAdapter(mosaicAdapter);
        fabAdd.attachToRecyclerView(mosaicView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fabAdd.setBackgroundTintList(ColorStateList.valueOf(ColorUtils3.getColor(activity,
                    R.color.colorAccent)));
        }
        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        // Back navigation goes through the activity's onBackPressed, so it can reach
        // handleBackPressed and leave selection first.
        toolbar.setNavigationOnClickListener(v -> onBackNavClicked(activity, v));
        toolbar.inflateMenu(R.menu.personal_album_detail);
        toolbar.setOnMenuItemClickListener(this::onActionMoreClicked);

        editToolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        editToolbar.setNavigationOnClickListener(this::onEditNavClicked);

        // A logged-in account gets the PERSON_ALBUM bar, anyone else the GUEST_ALBUM bar; both
        // start hidden until showSelection.
        if (AccountManager.getInstance().isLoggedIn()) {
            this.bottomBar = BottomBarFactory.create(activity, BottomBarType.PERSON_ALBUM);
        } else {
            this.bottomBar = BottomBarFactory.create(activity, BottomBarType.GUEST_ALBUM);
        }
        bottomBar.edit().setVisible(false).apply();
        // Built after bottomBar because it takes the bar's view. It switches between the normal
        // toolbar and the edit toolbar when selection starts or ends.
        selectionToolbar = new ModeSwitcher(this.activity, toolbar, editToolbar, bottomBar.getBarView());

        // Moves the cover along with the list while scrolling
        mosaicView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect quickRedirect;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this,
                        quickRedirect, false, 13050,
                        new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this,
                            quickRedirect, false, 13050,
                            new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // At offset 0 the cover snaps back to 0 rather than summing dy values, so any
                // leftover drift is cleared at the top. Otherwise it moves by -dy: translation
                // -100 with dy 30 becomes -130.
                int offsetY = recyclerView.computeVerticalScrollOffset();
                if (offsetY == 0) {
                    applyCoverTranslation(0.0f);
                } else {
                    applyCoverTranslation(flCover.getTranslationY() - ((float) dy));
                }
            }
        });

        // onEditMenuItemSelected reads this item's title to decide what it does, and
        // setSelectedCount switches that title between select-all and deselect-all.
        selectAllItem = editToolbar.getMenu().add(activity.getString(R.string.libary_action_selectAll));
        // The item shows in the toolbar when there is room, else in the overflow.
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(item -> onEditMenuItemSelected(activity, item));

        // Count changes update titles and bottom-bar actions. Selection-set changes enter
        // selection mode, and the adapter's exit event leaves it.
        subscribe(mosaicView.getCountObservable(), this::onSelectionCountChanged);
        subscribe(mosaicView.getSelectionObservable(), this::onSelectedSetChanged);
        subscribe(mosaicAdapter.getExitObservable(), this::onExitRequested);
        bottomBar.setOnBottomBarClickListener(this::onSelectedMenuItemClicked);

        // Sections can be selected, and a tap on a section from the delegate opens the moment page
        // for that section.
        mosaicAdapter.setSectionSelectable(true);
        subscribe(mosaicVhDelegate.sectionClicks, section -> openMomentPage(activity, section));
    }

    static final void onBackNavClicked(PersonalAlbumActivity activity, View view) {
        activity.onBackPressed();
    }

    /**
     * Only action_more opens the popup. Every item is reported as handled.
     */
    final boolean onActionMoreClicked(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            showMoreMenu();
            return true;
        }
        return true;
    }

    final void onEditNavClicked(View view) {
        exitSelection();
    }

    /**
     * The action follows the item's current title, which setSelectedCount keeps in step with the
     * count. The full notifyDataSetChanged makes every cell redraw its checked state.
     */
    final boolean onEditMenuItemSelected(PersonalAlbumActivity activity, MenuItem item) {
        if (activity.getString(R.string.libary_action_selectAll)
                .equals(item.getTitle())) {
            mosaicAdapter.selectAll();
            mosaicAdapter.notifyDataSetChanged();
        } else if (activity.getString(R.string.library_action_deselectAll)
                .equals(item.getTitle())) {
            mosaicAdapter.clearSelection();
            mosaicAdapter.notifyDataSetChanged();
        }

        return true;
    }

    /**
     * Refreshes the edit title, then the bottom bar. The editable check runs on the io scheduler
     * and its result is applied on the main thread, so the bar's enabled state can settle after
     * the visibility flags, which are set at once. An empty or null selection skips that check
     * entirely.
     */
    final void onSelectionCountChanged(Integer count) {
        setSelectedCount(count);
        BottomBar.BottomBarActions actions = bottomBar.edit();

        Set<MediaKey> selectedItems = mosaicAdapter.getSelection();
        if (selectedItems != null && selectedItems.size() != 0) {
            List<MediaKey> selectedList = CollectionUtils.toList(selectedItems);
            Observable.fromCallable(() -> checkMediaEditable(selectedList))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        public ChangeQuickRedirect quickRedirect;

                        @Override
                        public void onNext(Object t) {
                            // Applies the result of checkMediaEditable to the bar's enabled state.
                            applyResult((Boolean) t);
                        }

                        @Override
                        public void onCompleted() {
                            if (PatchProxy.isSupport(new Object[0], this,
                                    quickRedirect, false, 13051,
                                    new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this,
                                        quickRedirect, false, 13051,
                                        new Class[0], Void.TYPE);
                                return;
                            }
                            // Commits the enabled state set in applyResult; errors only print a
                            // trace, so the bar stays as it was.
                            actions.apply();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this,
                                    quickRedirect, false, 13052,
                                    new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this,
                                        quickRedirect, false, 13052,
                                        new Class[]{Throwable.class}, Void.TYPE);
                            } else {
                                e.printStackTrace();
                            }
                        }

                        public void applyResult(Boolean editable) {
                            if (PatchProxy.isSupport(new Object[]{editable}, this,
                                    quickRedirect, false, 13053,
                                    new Class[]{Boolean.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{editable}, this,
                                        quickRedirect, false, 13053,
                                        new Class[]{Boolean.class}, Void.TYPE);
                                return;
                            }
                            actions.setEnabled(editable.booleanValue());
                        }
                    });
        }
        // ActionBinder gets one callback for each of backup, no-backup, download, encrypt and
        // remove. Each callback sets one visibility flag on the shared actions and applies it
        // right away.
        List<Media> selectedMediaList = new ArrayList(mosaicAdapter.getSelectedMedia());
        ActionBinder.bind(selectedMediaList, flag -> applyBackupOption(actions, flag),
                flag -> applyNoBackupOption(actions, flag), flag -> applyDownloadOption(actions, flag),
                flag -> applyEncryptOption(actions, flag), flag -> applyRemoveOption(actions, flag));
        actions.setSelectedCount(count.intValue()).apply();
    }

    /**
     * Runs off the main thread, from the Callable above, because it asks the account's media model
     * about every selected key.
     */
    static final Boolean checkMediaEditable(List<MediaKey> list) throws Exception {
        return MediaUtils.areEditable(list, AccountManager.getMediaModel());
    }

    static final void applyBackupOption(BottomBar.BottomBarActions actions, Boolean applyToAll) {
        actions.setBackupVisible(applyToAll.booleanValue()).apply();
    }

    static final void applyNoBackupOption(BottomBar.BottomBarActions actions, Boolean applyToAll) {
        actions.setNoBackupVisible(applyToAll.booleanValue()).apply();
    }

    static final void applyDownloadOption(BottomBar.BottomBarActions actions, Boolean applyToAll) {
        actions.setDownloadVisible(applyToAll.booleanValue()).apply();
    }

    static final void applyEncryptOption(BottomBar.BottomBarActions actions, Boolean applyToAll) {
        actions.setEncryptVisible(applyToAll.booleanValue()).apply();
    }

    static final void applyRemoveOption(BottomBar.BottomBarActions actions, Boolean applyToAll) {
        actions.setRemoveVisible(applyToAll.booleanValue()).apply();
    }

    final void onSelectedSetChanged(Set<MediaKey> selection) {
        showSelection(selection);
    }

    final void onExitRequested(Void none) {
        exitSelection();
    }

    /**
     * A tap with nothing selected emits nothing. Otherwise each known item id sends its own code
     * plus a copy of the selected media on actionClicks; unknown ids send nothing. Every tap is
     * reported as handled.
     */
    final boolean onSelectedMenuItemClicked(MenuItem item) {
        List<Media> selectedMediaList = new ArrayList(mosaicAdapter.getSelectedMedia());
        if (selectedMediaList == null || selectedMediaList.size() == 0) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_slideshow:
                this.actionClicks.onNext(Pair.create(8197, selectedMediaList));
                break;
            case R.id.action_backup:
                this.actionClicks.onNext(Pair.create(8200, selectedMediaList));
                break;
            case R.id.action_no_backup:
                this.actionClicks.onNext(Pair.create(8201, selectedMediaList));
                break;
            case R.id.action_delete:
                this.actionClicks.onNext(Pair.create(8196, selectedMediaList));
                break;
            case R.id.action_add_or_new_stream:
                this.actionClicks.onNext(Pair.create(8192, selectedMediaList));
                break;
            case R.id.action_share:
                this.actionClicks.onNext(Pair.create(8193, selectedMediaList));
                break;
            case R.id.action_download_media:
                this.actionClicks.onNext(Pair.create(8195, selectedMediaList));
                break;
            case R.id.action_remove:
                this.actionClicks.onNext(Pair.create(8199, selectedMediaList));
                break;
            case R.id.action_encrypt:
                this.actionClicks.onNext(Pair.create(8198, selectedMediaList));
                break;
        }
        return true;
    }

    static final void openMomentPage(PersonalAlbumActivity activity, MosaicSection section) {
        MomentPageActivity.launchForDate(activity, section);
    }

    /**
     * Outside edit mode the list sits below an action-bar-high margin, insets are applied again,
     * the album title shows, and the adapter header is hidden. In edit mode the margin is dropped,
     * the header shows, and the cover is reset to translation 0.
     */
    public void setEditMode(boolean editMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(editMode ? (byte) 1 : (byte) 0)}, this,
                quickRedirect, false, 13012,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(editMode ? (byte) 1 : (byte) 0)}, this,
                    quickRedirect, false, 13012,
                    new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.editMode = editMode;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mosaicLayout.getLayoutParams();
        // Outside edit mode the list starts below the action bar and the header is disabled in
        // the adapter.
        if (!editMode) {
            lp.topMargin = (int) mosaicLayout.getResources().getDimension(R.dimen.actionbar_height);
            mosaicLayout.setFitsSystemWindows(true);
            ViewCompat.requestApplyInsets(mosaicLayout);
            mosaicLayout.setLayoutParams(lp);
            toolbar.setBoldTitle(albumTitle);
            mosaicAdapter.setHeaderVisible(false);
            return;
        }
        lp.topMargin = 0;
        mosaicLayout.setLayoutParams(lp);
        mosaicAdapter.setHeaderVisible(true);
        applyCoverTranslation(0.0f);
    }

    @OnClick({2131756476})
    public void onFabAddClicked() {
        if (PatchProxy.isSupport(new Object[0], this,
                quickRedirect, false, 13013,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    quickRedirect, false, 13013,
                    new Class[0], Void.TYPE);
        } else {
            // Sends the same code, 4098, as the add_photos item in the overflow menu.
            this.fabClicks.onNext(4098);
        }
    }

    /**
     * A null set enters selection with a count of 0, as multi_select does. The bottom padding
     * grows to dp135 so the last rows can scroll clear of the bar, and the status bar is forced
     * light. The hotspot offset is posted because the bar's height is only known after layout.
     */
    public void showSelection(Set<MediaKey> selectedItems) {
        if (PatchProxy.isSupport(new Object[]{selectedItems}, this,
                quickRedirect, false, 13014,
                new Class[]{Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedItems}, this,
                    quickRedirect, false, 13014,
                    new Class[]{Set.class}, Void.TYPE);
            return;
        }
        mosaicView.enterChoiceMode(selectedItems);
        selectionToolbar.setSelectionMode(true);
        BottomBar.BottomBarActions actions =  bottomBar.edit();
        int i = 0;
        if (selectedItems != null) {
            i = selectedItems.size();
        }
        actions.setVisible(true).setSelectedCount(i).apply();
        updateFabVisibility();
        StatusBarUtils.setLightStatusBar(activity.getWindow(), true);
        mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(),
                mosaicView.getPaddingRight(), (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp135));
        bottomBar.show();
        mosaicView.post(this::updateHotspotOffset);
    }

    final void updateHotspotOffset() {
        // Uses the bar view's measured height, so it gives 0 if called before layout;
        // showSelection posts it for that reason.
        mosaicView.setHotspotOffsetBottom(bottomBar.getBarView().getHeight());
    }

    /**
     * Undoes showSelection: it leaves choice mode, swaps the toolbars back, shows the FAB,
     * restores the status bar to themeLight, and shrinks the bottom padding to dp5.
     */
    public void exitSelection() {
        if (PatchProxy.isSupport(new Object[0], this,
                quickRedirect, false, 13015,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    quickRedirect, false, 13015,
                    new Class[0], Void.TYPE);
            return;
        }
        mosaicView.exitChoiceMode();
        selectionToolbar.setSelectionMode(false);
        updateFabVisibility();
        StatusBarUtils.setLightStatusBar(activity.getWindow(), themeLight);
        mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(),
                mosaicView.getPaddingRight(), (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp5));
    }

    public void setSubtitle(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this,
                quickRedirect, false, 13016,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this,
                    quickRedirect, false, 13016,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The delegate holds the text, and rebinding the first adapter position makes that item
        // redraw with it.
        mosaicVhDelegate.setDateText(text);
        mosaicAdapter.notifyItemChanged(0);
    }

    public void bindAlbum(Album album) {
        if (PatchProxy.isSupport(new Object[]{album}, this,
                quickRedirect, false, 13017,
                new Class[]{Album.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{album}, this,
                    quickRedirect, false, 13017,
                    new Class[]{Album.class}, Void.TYPE);
            return;
        }
        // Only stores the album and hands it to the delegate. Nothing is redrawn here; the title
        // appears on the next setEditMode or cover update.
        this.album = album;
        this.albumTitle = album.name;
        mosaicVhDelegate.setAlbum(this.album);
    }

    public void setCoverMedia(Media coverMedia) {
        if (PatchProxy.isSupport(new Object[]{coverMedia}, this,
                quickRedirect, false, 13018,
                new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverMedia}, this,
                    quickRedirect, false, 13018,
                    new Class[]{Media.class}, Void.TYPE);
            return;
        }
        // After the first position is rebound, the current translation is applied again so the
        // toolbar colors reflect whether a cover is now present.
        mosaicVhDelegate.setCover(coverMedia);
        mosaicAdapter.notifyItemChanged(0);
        applyCoverTranslation(flCover.getTranslationY());
    }

    public void setSections(List<MosaicSection> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this,
                quickRedirect, false, 13019,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this,
                    quickRedirect, false, 13019,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty or null list hides the mosaic and shows the empty view, but the list is still
        // handed to the view so old sections are cleared.
        if (CollectionUtils.isEmpty(list)) {
            this.mosaicView.setVisibility(View.GONE);
            this.mosaicView.setSectionList(list);
            emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.albums_hint_addNewMedia);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mosaicView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mosaicView.setSectionList(list);
        }
        // The 500 ms delay lets the new sections lay out before the cover is realigned to the real
        // scroll offset.
        this.mosaicView.postDelayed(this::syncScrollOffset, 500);
    }

    final void syncScrollOffset() {
        // Places the cover at minus the scroll offset, so an offset of 240 gives translation -240.
        applyCoverTranslation((float) (-mosaicView.computeVerticalScrollOffset()));
    }

    /**
     * Returns true when it used the press to leave selection, and false to let the caller go on
     * with normal back handling.
     */
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this,
                quickRedirect, false, 13020,
                new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    quickRedirect, false, 13020,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mosaicView.isChoiceMode()) {
            exitSelection();
            return true;
        }
        return false;
    }

    public void updateFabVisibility() {
        if (PatchProxy.isSupport(new Object[0], this,
                quickRedirect, false, 13021,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    quickRedirect, false, 13021,
                    new Class[0], Void.TYPE);
            return;
        }
        boolean showFab;
        if (this.mosaicView.isChoiceMode()) {
            showFab = false;
        } else {
            showFab = true;
        }
        this.fabAdd.setVisibility(showFab ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the adapter for the media item at the top of the visible list.
     */
    public Media getCurrentMedia() {
        return (Media) (PatchProxy.isSupport(new Object[0], this,
                quickRedirect, false, 13022,
                new Class[0], Media.class) ? PatchProxy.accessDispatch(new Object[0], this,
                quickRedirect, false, 13022,
                new Class[0], Media.class) : this.mosaicAdapter.getTopMedia(this.mosaicView));
    }

    /**
     * Called from the constructor, so it relies on mosaicView being bound and mosaicVhDelegate
     * being set already.
     */
    public MosaicAdapter createMosaicAdapter(MosaicLayout mode) {
        return PatchProxy.isSupport(new Object[]{mode}, this,
                quickRedirect, false, 13023,
                new Class[]{MosaicLayout.class}, MosaicAdapter.class) ? (MosaicAdapter) PatchProxy.accessDispatch(new Object[]{mode}, this,
                quickRedirect, false, 13023,
                new Class[]{MosaicLayout.class}, MosaicAdapter.class) : new MosaicConfig.MosaicAdapterBuilder(mosaicView).setDelegate(this.mosaicVhDelegate)
                .setLayout(mode)
                .setStyle(MosaicStyle.NORMAL).build();
    }

    public void setSelectedCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this,
                quickRedirect, false, 13024,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this,
                    quickRedirect, false, 13024,
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A positive count goes into the title's format argument; zero shows the plain
        // select-media title.
        if (count > 0) {
            this.editToolbar.setBoldTitle(this.activity.getString(R.string.library_navBar_selectedMedia_title,
                    new Object[]{Integer.valueOf(count)}));
        } else {
            this.editToolbar.setBoldTitle(this.activity.getString(R.string.library_navBar_selectMedia_title));
        }
        // The item becomes deselect-all only when every item in the media list is selected: 12 of
        // 12 selected gives deselect-all, 11 of 12 gives select-all.
        if (mosaicAdapter.getMediaList().size() == count) {
            selectAllItem.setTitle(this.activity.getString(R.string.library_action_deselectAll));
        } else {
            selectAllItem.setTitle(this.activity.getString(R.string.libary_action_selectAll));
        }
    }

    public void showMosaic(List<MosaicSection> data, MosaicLayout mode) {
        if (PatchProxy.isSupport(new Object[]{data, mode}, this,
                quickRedirect, false, 13025,
                new Class[]{List.class, MosaicLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, mode}, this,
                    quickRedirect, false, 13025,
                    new Class[]{List.class, MosaicLayout.class}, Void.TYPE);
            return;
        }
        // The layout is set before setSections, so the new sections are laid out in the new mode.
        this.mosaicAdapter.setLayout(mode);
        setSections(data);
        updateFabVisibility();
        // The waterfall layout warns when the network state is off; other layouts show no toast.
        if (mode == MosaicLayout.WATERFALL && !AccountManager.networkState().isOn()) {
            ToastUtils.show(this.activity, R.string.network_toast_checkNetwork);
        }
    }

    private void applyCoverTranslation(float translationY) {
        if (PatchProxy.isSupport(new Object[]{new Float(translationY)}, this,
                quickRedirect, false, 13026,
                new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(translationY)}, this,
                    quickRedirect, false, 13026,
                    new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Progress is how much of the cover has scrolled away, capped at 1. With a 600 px cover,
        // translation -450 gives 0.75, so the toolbar takes the primary color at 75% alpha with
        // theme colors and the title. Translation -150 gives 0.25: a screen with a cover gets
        // white tint and icons, dark status bar icons and no title.
        if (editMode) {
            flCover.setTranslationY(translationY);
            float progress = Math.min(1.0f, (-translationY) / ((float) flCover.getMeasuredHeight()));
            toolbar.setBackgroundColor(ColorUtils2.withAlpha(ColorUtils3.getColor(activity, R.color.colorPrimary), progress));
            // Only the switch item for the current layout is recolored: switch_mode2 for
            // WATERFALL, otherwise switch_mode. If neither view is present, nothing is recolored.
            View actionSwitchGrid = toolbar.findViewById(R.id.action_switch_mode);
            View actionSwitchWaterfall = toolbar.findViewById(R.id.action_switch_mode2);
            ActionMenuItemView actionMenuItemView = null;
            if (!(actionSwitchGrid == null && actionSwitchWaterfall == null)) {
                actionMenuItemView = (ActionMenuItemView) actionSwitchGrid;
                if (mosaicAdapter.getLayout() == MosaicLayout.WATERFALL) {
                    actionMenuItemView = (ActionMenuItemView) actionSwitchWaterfall;
                }
            }
            // Stays black unless the cover is mostly visible and present; that color is then also
            // used for the switch item's text.
            int color = Color.BLACK;
            if (progress > 0.5f) {
                toolbar.setTintColor(ColorUtils3.getColor(activity, R.color.textColorOnPrimary));
                toolbar.setIconColor(ColorUtils3.getColor(activity,
                        R.color.colorToolbarIcon));
                toolbar.setBoldTitle(this.albumTitle);
                // In choice mode the status bar stays light, as set by showSelection. themeLight
                // is still updated so that exitSelection restores the lightness that fits the
                // cover's position.
                if (!mosaicView.isChoiceMode()) {
                    StatusBarUtils.setLightStatusBar(activity.getWindow(), ServiceLocator2.get(PresentationProxy.class).isThemeLight());
                }
                themeLight = ServiceLocator2.get(PresentationProxy.class).isThemeLight();
            } else {
                color = Color.BLACK;
                if (mosaicVhDelegate.hasCover()) {
                    color = Color.WHITE;
                    toolbar.setTintColor(color);
                    toolbar.setIconColor(color);
                    if (!mosaicView.isChoiceMode()) {
                        StatusBarUtils.setLightStatusBar(activity.getWindow(),
                                false);
                    }
                    themeLight = false;
                } else {
                    toolbar.setTintColor(ColorUtils3.getColor(activity, R.color.textColorOnPrimary));
                    toolbar.setIconColor(ColorUtils3.getColor(activity, R.color.colorToolbarIcon));
                }
                toolbar.setBoldTitle("");
            }
            if (actionMenuItemView != null) {
                actionMenuItemView.setTextColor(color);
            }
        }
    }

    private void showMoreMenu() {
        boolean setCoverVisible = false;
        if (PatchProxy.isSupport(new Object[0], this,
                quickRedirect, false, 13027,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    quickRedirect, false, 13027,
                    new Class[0], Void.TYPE);
            return;
        }
        // The listener and the menu are built lazily. The menu survives until it is dismissed, so
        // state read here, such as favorites, holds only for one showing.
        if (this.moreMenuListener == null) {
            this.moreMenuListener = createMoreMenuListener();
        }
        if (this.moreMenu == null) {
            View anchor = toolbar.findViewById(R.id.action_more);
            moreMenu = new ActionMenu(activity, anchor);
            moreMenu.inflate(R.menu.album_detail);
            Menu menu = moreMenu.getMenu();
            menu.findItem(R.id.add_photos).setVisible(true);
            // Favorite and set-cover items stay only for a logged-in account whose album is absent
            // or has a positive id. Set-cover is hidden only when the album is a favorite and the
            // screen was opened from "favorite".
            if (AccountManager.getInstance().isLoggedIn() && (album == null || album.id > 0)) {
                if (album != null) {
                    boolean isFavorite = AlbumFavorites.isFavorite(AccountManager.getSessionModel(), album.id);
                    menu.findItem(R.id.mark_favorite_album).setTitle(isFavorite ? activity.getResources()
                            .getString(R.string.albums_remove_from_frequent_albums) : activity
                            .getResources().getString(R.string.albums_add_to_frequent_albums));
                    MenuItem findItem = menu.findItem(R.id.action_set_cover);
                    if (!isFavorite || this.fromSource == null || !this.fromSource.equals("favorite")) {
                        setCoverVisible = true;
                    }
                    findItem.setVisible(setCoverVisible);
                }
            } else {
                menu.findItem(R.id.mark_favorite_album).setVisible(false);
                menu.findItem(R.id.action_set_cover).setVisible(false);
            }
            moreMenu.setPopupMenuListener(moreMenuListener);
            moreMenu.setDismissListener(this::onMoreMenuDismissed);
            moreMenu.setOnMenuItemClickListener(this::onMoreMenuItemClicked);
        }
        moreMenu.show();
    }

    /**
     * Shows only the switch item for the layout this screen was opened with (params.layoutMode):
     * switch_mode for MOSAIC, switch_mode2 for any other.
     */
    final Menu createViewModeMenu(MenuItem menuItem) {
        View anchor = toolbar.findViewById(R.id.action_more);
        PopupMenu pm = new PopupMenu(activity, anchor);
        pm.inflate(R.menu.album_detail_view_mode);
        Menu menu = pm.getMenu();
        if (this.params.layoutMode == MosaicLayout.MOSAIC) {
            menu.findItem(R.id.action_switch_mode).setVisible(true);
            menu.findItem(R.id.action_switch_mode2).setVisible(false);
        } else {
            menu.findItem(R.id.action_switch_mode).setVisible(false);
            menu.findItem(R.id.action_switch_mode2).setVisible(true);
        }
        return menu;
    }

    /**
     * Clearing the menu makes the next showMoreMenu rebuild it with fresh favorite titles.
     */
    final void onMoreMenuDismissed(ActionMenu menu) {
        moreMenu = null;
    }

    private ActionMenu.ActionPopupMenuListener createMoreMenuListener() {
        if (PatchProxy.isSupport(new Object[0], this,
                quickRedirect, false, 13028,
                new Class[0], ActionMenu.ActionPopupMenuListener.class)) {
            return (ActionMenu.ActionPopupMenuListener) PatchProxy.accessDispatch(new Object[0], this,
                    quickRedirect, false, 13028,
                    new Class[0], ActionMenu.ActionPopupMenuListener.class);
        }
        return this::onMoreMenuItemClicked;
    }

    final boolean onMoreMenuItemClicked(MenuItem item) {
        // A null item is logged and still reported as handled.
        if (item == null) {
            Logger2.d("EP_PersonalAlbumScreen", "onClickMoreMenuItem item is null");
        } else {
            onMoreMenuAction(item);
        }
        return true;
    }

    /**
     * Most items just emit a code on fabClicks for the activity to act on. Music and multi-select
     * first require a non-empty media list; with none, they show the add-media hint instead.
     */
    private void onMoreMenuAction(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect,
                false, 13029, new Class[]{MenuItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect,
                    false, 13029, new Class[]{MenuItem.class}, Void.TYPE);
            return;
        }
        switch (item.getItemId()) {
            case R.id.action_slideshow:
                this.fabClicks.onNext(8197);
                return;
            case R.id.album_change_name:
                this.fabClicks.onNext(4097);
                return;
            case R.id.add_photos:
                this.fabClicks.onNext(4098);
                return;
            case R.id.action_music:
                if (mosaicAdapter.getMediaList().size() == 0) {
                    ToastUtils.showShort(this.activity, R.string.albums_hint_addNewMedia);
                    return;
                } else {
                    this.fabClicks.onNext(4099);
                    return;
                }
            case R.id.action_switch_mode2:
            case R.id.action_switch_mode:
                this.fabClicks.onNext(4100);
                return;
            case R.id.multi_select:
                if (mosaicAdapter.getMediaList().size() == 0) {
                    ToastUtils.showShort(this.activity, R.string.albums_hint_addNewMedia);
                    return;
                } else {
                    // Enters selection with nothing chosen, then sets the title and the select-all
                    // item for a count of 0.
                    showSelection(null);
                    setSelectedCount(0);
                    return;
                }
            case R.id.delete_album:
                this.fabClicks.onNext(4096);
                return;
            case R.id.mark_favorite_album:
                // The favorite item is told apart by its title, which showMoreMenu set from the
                // favorite state. The analytics source is "favorite" only when opened from
                // "favorite", otherwise "personal". A title matching neither string does nothing.
                if (item.getTitle().equals(this.activity.getResources().getString(R.string.albums_remove_from_frequent_albums))) {
                    if (this.fromSource == null || !this.fromSource.equals("favorite")) {
                        Analytics2.trackAlbum("clickCancelCommonAlbum", album.id, "personal",
                                AlbumHelper.getAlbumType(album));
                    } else {
                        Analytics2.trackAlbum("clickCancelCommonAlbum", album.id, "favorite",
                                AlbumHelper.getAlbumType(album));
                    }
                    this.fabClicks.onNext(8209);
                    return;
                } else if (item.getTitle().equals(this.activity.getResources().getString(R.string.albums_add_to_frequent_albums))) {
                    if (this.fromSource == null || !this.fromSource.equals("favorite")) {
                        Analytics2.trackAlbum("clickSettingCommonAlbum", album.id, "personal",
                                AlbumHelper.getAlbumType(album));
                    } else {
                        Analytics2.trackAlbum("clickSettingCommonAlbum", album.id, "favorite",
                                AlbumHelper.getAlbumType(album));
                    }
                    this.fabClicks.onNext(8208);
                    return;
                } else {
                    return;
                }
            case R.id.action_set_cover:
                fabClicks.onNext(8210);
                return;
            default:
                return;
        }
    }
}
