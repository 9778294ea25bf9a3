/*
 * Builds and drives a moment page screen: a mosaic grid of media with a cover header, a normal
 * toolbar, an edit toolbar for selection, and a bottom action bar. The constructor binds views,
 * creates the mosaic delegate and adapter, and wires scroll, menu and selection listeners.
 * Selection changes from the mosaic switch the toolbars and bottom bar, and user actions are
 * published on actionSubject as a numeric code paired with a media list. Data arrives through the
 * Action1 subscribers returned by the create*Subscriber methods, which fill the related section of
 * the delegate and show it. Scrolling moves the cover and fades the toolbar background and icon
 * colours.
 */
package lorriren.ui.feature.momentpage;

import androidx.core.util.Pair;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util2.CommonUtils;

import rx.functions.Action1;
import lorriren.ActionBinder;
import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.App;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.ProportionFrameLayout;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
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
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.ModeSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MomentPageScreen extends BaseScreen {
    @BindView(R.id.toolbar)
    public ExToolbar toolbar;
    @BindView(R.id.edit_toolbar)
    public ExToolbar editToolbar;
    @BindView(R.id.mosaic_view)
    public MosaicView mosaicView;
    @BindView(R.id.mosaic_layout)
    public View mosaicLayout;
    @BindView(R.id.mv_cover)
    public MediaView coverMediaView;
    @BindView(R.id.fl_cover)
    public ProportionFrameLayout flCover;
    @BindView(R.id.empty_action)
    public View emptyActionView;
    @BindView(R.id.empty)
    public View emptyView;

    final PublishSubject<Integer> modeSubject = PublishSubject.create();
    /**
     * Carries pairs of an action code and the media it applies to; in this class it is only
     * emitted on, from the share menu item and the bottom bar.
     */
    final PublishSubject<Pair<Integer, List<Media>>> actionSubject = PublishSubject.create();

    private final MomentPageMosaicVHDelegate mosaicDelegate;
    final MomentPageActivity activity;
    private MediaLoader mediaHelper;
    private MomentFilter presenter;
    public MosaicAdapter mosaicAdapter;
    public BottomBar bottomBar;
    private final ModeSwitcher toolbarHelper;
    private MenuItem selectAllItem;
    boolean showingAll;
    private boolean inSelectionMode;
    /**
     * Kept so the title can be put back after updateToolbarAlpha clears it at low toolbar opacity.
     */
    String title;

    @Override
    public void onDestroy() {
        // The delegate's header is stopped before the base teardown runs.
        mosaicDelegate.stopHeader();
        super.onDestroy();
    }

    public MomentPageScreen(MomentPageActivity activity, MomentFilter presenter, String prevFrom, String statKeyPrev) {
        this.activity = activity;
        this.presenter = presenter;
        this.mediaHelper = new MediaLoader(activity);
        // Must run before any view field is touched below, since every @BindView field stays null
        // until bound.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        flCover.setVisibility(View.INVISIBLE);
        // The delegate is assigned before createAdapter, because the adapter builder reads
        // mosaicDelegate.
        mosaicDelegate = new MomentPageMosaicVHDelegate(mediaHelper, this, prevFrom, statKeyPrev);
        mosaicAdapter = createAdapter(MosaicLayout.WATERFALL);
        mosaicView.setAdapter(mosaicAdapter);

        // the SAME back button in left top corner of both normal toolbar
        // and edit mode toolbar
        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        toolbar.setNavigationOnClickListener(v -> onBackClick(activity, v));

        // toolbar action menu
        toolbar.inflateMenu(R.menu.moment_page_action);
        toolbar.setOnMenuItemClickListener(item -> onShareMenuItem(prevFrom, statKeyPrev, item));

        // just set event listener to back button
        editToolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        editToolbar.setNavigationOnClickListener((v) -> onEmptyActionClick(v));

        bottomBar = BottomBarFactory.create(activity, BottomBarType.PHOTOS);
        // Needs bottomBar created on the line above, since it takes the bar's view.
        toolbarHelper = new ModeSwitcher(activity, toolbar, editToolbar, bottomBar.getBarView());

        mosaicView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateViewModeText();
                int offset = recyclerView.computeVerticalScrollOffset();
                if (offset == 0) {
                    // At the very top the cover is reset to no offset rather than accumulating
                    // drift from dy.
                    updateToolbarAlpha(0);
                } else {
                    // Moves the cover up by the scroll distance, e.g. translation -40 and dy 10
                    // give -50.
                    updateToolbarAlpha(flCover.getTranslationY() - dy);
                }
            }
        });

        // Its title is toggled between select-all and deselect-all by updateSelectionTitle, and
        // onSelectionMenuItem decides what to do by comparing that title.
        selectAllItem = editToolbar.getMenu().add(activity.getString(R.string.libary_action_selectAll));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener((item) -> onSelectionMenuItem(activity, item));

        subscribe(mosaicView.getCountObservable(), this::onModeChanged);
        subscribe(mosaicView.getSelectionObservable(), this::onSelectionChanged);
        subscribe(mosaicAdapter.getExitObservable(), this::onClearEvent);
        bottomBar.setOnBottomBarClickListener(this::onMenuItemClicked);

        // Default is "show all"
        showingAll = true;
    }

    static final void onBackClick(MomentPageActivity activity, View v) {
        activity.onBackPressed();
    }

    /**
     * Returns true for every item; only the share item logs the event and emits the whole media
     * list, not just a selection.
     */
    final boolean onShareMenuItem(String prevFrom, String statKeyPrev, MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            Analytics2.logEvent("memoriesView", "clickShare", true,
                    "from", prevFrom, "type", "moments", "statKey", statKeyPrev);
            actionSubject.onNext(Pair.create(8193, mosaicAdapter.getMediaList()));
        }
        return true;
    }

    final void onEmptyActionClick(View v) {
        exitSelection();
    }

    final boolean onSelectionMenuItem(MomentPageActivity activity, MenuItem item) {
        // The action is chosen by the item's current title text, so it depends on the title set by
        // updateSelectionTitle.
        if (activity.getString(R.string.libary_action_selectAll).equals(item.getTitle())) {
            mosaicAdapter.selectAll();
            mosaicAdapter.notifyDataSetChanged();
        } else if (activity.getString(R.string.library_action_deselectAll).equals(item.getTitle())) {
            mosaicAdapter.clearSelection();
            mosaicAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * The value is a selected count: it sets the edit toolbar title and the bottom bar's count.
     */
    final void onModeChanged(Integer mode) {
        updateSelectionTitle(mode);

        BottomBar.BottomBarActions actions = bottomBar.edit();

        // ActionBinder receives a copy of the selected media and one callback per button; each
        // callback sets that button's visibility and applies it at once.
        ActionBinder.bind(
                new ArrayList(mosaicAdapter.getSelectedMedia()),
                flag -> applySlideshowVisible(actions, flag),
                flag -> applyBackupVisible(actions, flag),
                flag -> applyNoBackupVisible(actions, flag),
                flag -> applyDownloadVisible(actions, flag),
                flag -> applyEncryptVisible(actions, flag));

        actions.setSelectedCount(mode).apply();
    }

    static final void applyEncryptVisible(BottomBar.BottomBarActions actions, Boolean flag) {
        actions.setEncryptVisible(flag).apply();
    }

    static final void applyDownloadVisible(BottomBar.BottomBarActions actions, Boolean flag) {
        actions.setDownloadVisible(flag).apply();
    }

    static final void applyNoBackupVisible(BottomBar.BottomBarActions actions, Boolean flag) {
        actions.setNoBackupVisible(flag).apply();
    }

    static final void applyBackupVisible(BottomBar.BottomBarActions actions, Boolean flag) {
        actions.setBackupVisible(flag).apply();
    }

    static final void applySlideshowVisible(BottomBar.BottomBarActions actions, Boolean flag) {
        actions.setSlideshowVisible(flag).apply();
    }

    final void onSelectionChanged(Set<MediaKey> selection) {
        enterSelection(selection);
    }

    final void onClearEvent(Void v) {
        exitSelection();
    }

    /**
     * Returns true for every item; nothing is emitted when no media is selected or the item id
     * matches no case.
     */
    final boolean onMenuItemClicked(MenuItem item) {
        List selectedList = new ArrayList<>(mosaicAdapter.getSelectedMedia());
        // The list is a new ArrayList, so the null check never fails; only the empty check
        // matters.
        if (selectedList != null && selectedList.size() != 0) {
            switch (item.getItemId()) {
                case R.id.action_add_or_new_stream:
                    actionSubject.onNext(Pair.create(8192, selectedList));
                    break;
                case R.id.action_share:
                    actionSubject.onNext(Pair.create(8193, selectedList));
                    break;
                case R.id.action_download_media:
                    actionSubject.onNext(Pair.create(8195, selectedList));
                    break;
                case R.id.action_delete:
                    actionSubject.onNext(Pair.create(8196, selectedList));
                    break;
                case R.id.action_encrypt:
                    actionSubject.onNext(Pair.create(8198, selectedList));
                    break;
                case R.id.action_slideshow:
                    actionSubject.onNext(Pair.create(8197, selectedList));
                    break;
                case R.id.action_backup:
                    actionSubject.onNext(Pair.create(8200, selectedList));
                    break;
                case R.id.action_no_backup:
                    actionSubject.onNext(Pair.create(8201, selectedList));
                    break;
            }
        }
        return true;
    }

    public void setSourceKeys(String prevFrom, String statKeyPrev) {
        mosaicDelegate.setTitle(prevFrom);
        mosaicDelegate.setDescription(statKeyPrev);
    }

    public void setToolbarTitle(String title) {
        this.title = title;
        toolbar.setTitle(title);
    }

    /**
     * Outside edit mode the mosaic sits below the action bar and status bar, with its top margin
     * set to the sum of their heights; in edit mode the margin is 0 and the header is shown so the
     * cover can sit under the toolbar.
     */
    public void setEditMode(boolean editMode) {
        this.inSelectionMode = editMode;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mosaicLayout.getLayoutParams();
        if (!editMode) {
            layoutParams.topMargin = (int) mosaicLayout.getResources().getDimension(R.dimen.actionbar_height)
                    + CommonUtils.getStatusBarHeight(activity);
            mosaicLayout.setLayoutParams(layoutParams);
            toolbar.setTitle(title);
        } else {
            layoutParams.topMargin = 0;
            mosaicLayout.setLayoutParams(layoutParams);
            mosaicAdapter.setHeaderVisible(true);
            updateToolbarAlpha(0);
        }
    }

    /**
     * Enters choice mode with the given keys, shows the bottom bar with the adapter's count,
     * switches to the edit toolbar and raises bottom padding to dp135 so the last items are not
     * hidden by the bar.
     */
    public void enterSelection(Set<MediaKey> selections) {
        mosaicView.enterChoiceMode(selections);
        bottomBar.edit().setVisible(true).setSelectedCount(mosaicAdapter.getSelectedCount()).apply();
        toolbarHelper.setSelectionMode(true);
        mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(), mosaicView.getPaddingRight(),
                (int)activity.getResources().getDimension(R.dimen.dp135));
    }

    /**
     * Reverses enterSelection, restoring bottom padding to dp5; the bottom bar is still set
     * visible.
     */
    public void exitSelection() {
        mosaicView.exitChoiceMode();
        toolbarHelper.setSelectionMode(false);
        bottomBar.edit().setVisible(true).apply();
        mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(), mosaicView.getPaddingRight(),
                (int)activity.getResources().getDimension(R.dimen.dp5));
    }

    public void setMedia(List<Media> mediaList) {
        mosaicDelegate.setMediaList(mediaList);
        // Only item 0 is refreshed, the position that shows the delegate's media.
        mosaicAdapter.notifyItemChanged(0);
        updateToolbarAlpha(0);
    }

    public void setSections(List<MosaicSection> sectionList) {
        mosaicView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        mosaicView.setSectionList(sectionList);
        // The cover offset is re-read from the scroll offset half a second later rather than at
        // once.
        mosaicView.postDelayed(this::updateCoverOffset, 500);
    }

    final void updateCoverOffset() {
        // Negates the scroll offset so the cover moves up as far as the list has scrolled.
        this.updateToolbarAlpha((float) -mosaicView.computeVerticalScrollOffset());
    }

    /**
     * Returns true only when it left choice mode, so the caller handles back itself in every other
     * case.
     */
    public boolean handleBackPressed() {
        boolean handled = false;
        if (mosaicView.isChoiceMode()) {
            exitSelection();
            handled = true;
        }
        return handled;
    }

    public Action1<? super MomentFilter.Change> createMediaSubscriber() {
        return this::onDataChanged;
    }

    final void onDataChanged(MomentFilter.Change data) {
        // On any added or removed media, related photos and moments are reloaded, each
        // subscription set up before its load call; with no change and no related events, the
        // related section is hidden.
        if (data.added.size() != 0 || data.removed.size() != 0) {
            subscribe(presenter.relatedPhotos, createAlbumSubscriber());
            presenter.loadRelatedPhotos();
            subscribe(presenter.relatedMoments, createSummarySubscriber());
            presenter.loadRelatedMoments();
        } else if (mosaicDelegate.getRelatedInfo().events.size() == 0) {
            mosaicAdapter.setRelatedVisible(false);
        }
    }

    public Action1<? super List<TagItem>> createSummarySubscriber() {
        return this::onTopItemsLoaded;
    }

    /**
     * Keeps at most four items, e.g. six tags give the first four as a subList view; an empty list
     * leaves the related section unchanged.
     */
    final void onTopItemsLoaded(List<TagItem> topItems) {
        if (topItems.size() != 0) {
            List subList = topItems;
            if (topItems.size() > 4) {
                subList = topItems.subList(0, 4);
            }

            mosaicDelegate.setRelatedMoments(subList);
            mosaicAdapter.setRelatedVisible(true);
        }
    }

    public Action1<? super List<TagItem>> createAlbumSubscriber() {
        return this::onListLoaded;
    }

    /**
     * An empty list is ignored, so earlier related photos stay as they were.
     */
    final void onListLoaded(List<TagItem> list) {
        if (list.size() != 0) {
            mosaicDelegate.setRelatedPhotos(list);
            mosaicAdapter.setRelatedVisible(true);
        }
    }

    public Action1<? super MomentEventGroup> createPersonSubscriber() {
        return this::onPersonLoaded;
    }

    /**
     * A group with no events is ignored and the related section keeps its state.
     */
    final void onPersonLoaded(MomentEventGroup eventGroup) {
        if (eventGroup.events.size() != 0) {
            mosaicDelegate.setRelatedInfo(eventGroup);
            mosaicAdapter.setRelatedVisible(true);
        }
    }

    /**
     * The mode button is looked up from the root view; if it is missing or not a TextView, nothing
     * changes.
     */
    public void updateViewModeText() {
        View v = mosaicView.getRootView().findViewById(R.id.btn_mode);
        if ((v != null) && (v instanceof TextView)) {
            TextView textView = (TextView) v;
            if (showingAll) {
                textView.setText(App.getResString(R.string.albums_action_viewAll));
            } else {
                textView.setText(App.getResString(R.string.albums_action_viewSummary));
            }
        }
    }

    /**
     * Builds an editable adapter with the header disabled and the normal style, backed by
     * mosaicDelegate.
     */
    public MosaicAdapter createAdapter(MosaicLayout mosaicLayout) {
        return new MosaicConfig.MosaicAdapterBuilder(mosaicView).setDelegate(mosaicDelegate)
                .setHeaderEnabled(false)
                .setEditable(true)
                .setLayout(mosaicLayout)
                .setStyle(MosaicStyle.NORMAL).build();
    }

    /**
     * Besides the title, flips the select-all item: when the count equals the number of media it
     * reads deselect-all, which includes the case of zero media and zero selected.
     */
    public void updateSelectionTitle(int count) {
        if (count > 0) {
            editToolbar.setTitle(activity.getString(R.string.library_navBar_selectedMedia_title, count));
        } else {
            editToolbar.setTitle(activity.getString(R.string.library_navBar_selectMedia_title));
        }

        List allMedia = this.mosaicAdapter.getMediaList();
        if (allMedia.size() == count) {
            this.selectAllItem.setTitle(activity.getString(R.string.library_action_deselectAll));
        } else {
            this.selectAllItem.setTitle(activity.getString(R.string.libary_action_selectAll));
        }
    }

    /**
     * The layout is set before the sections so they are laid out in the new mode; the toast comes
     * after and only for the waterfall layout with no network.
     */
    public void setSectionsAndMode(List<MosaicSection> sections, MosaicLayout mode) {
        mosaicAdapter.setLayout(mode);
        setSections(sections);
        if (mode == MosaicLayout.WATERFALL && !AccountManager.getInstance().isNetworkAvailable()) {
            ToastUtils.show(this.activity, R.string.network_toast_checkNetwork);
        }

    }

    /**
     * Moves the cover and derives toolbar opacity from how far the cover has moved up relative to
     * its measured height, capped at 1. Example: translation -150 with height 300 gives alpha 0.5
     * and background (127 << 24) | 0xf8f8f8; since 0.5 is not above 0.5, the title is cleared.
     * Returns early unless inSelectionMode is set.
     */
    private void updateToolbarAlpha(float translationY) {
        if (!inSelectionMode)
            return;
        this.flCover.setTranslationY(translationY);
        float offset = -this.flCover.getTranslationY();
        float alpha = Math.min(1, offset / flCover.getMeasuredHeight());
        this.toolbar.setBackgroundColor(((int) (alpha * 255)) << 24 | 0x00f8f8f8);

        View switchModeButton = this.toolbar.findViewById(R.id.action_switch_mode);
        View switchModeButton2 = this.toolbar.findViewById(R.id.action_switch_mode2);
        ActionMenuItemView modeButton;
        if (switchModeButton == null && switchModeButton2 == null) {
            modeButton = null;
        } else {
            // The waterfall layout uses the second switch button, any other layout the first; the
            // chosen view may still be null if only the other one exists.
            modeButton = (ActionMenuItemView) (mosaicAdapter.getLayout() == MosaicLayout.WATERFALL ? switchModeButton2 : switchModeButton);
        }

        int color;
        int textColor = 0xff000000;

        // Above half opacity, icons turn grey and the title shows; otherwise the title is hidden
        // and icons are white over media or grey when there is none.
        if (alpha > 0.5f) {
            color = 0xff676767;
            this.toolbar.setTintColor(color);
            this.toolbar.setIconColor(color);
            this.toolbar.setTitle(title);
        } else {
            if (mosaicDelegate.hasMedia()) {
                color = 0xffffffff;
                this.toolbar.setTintColor(color);
                this.toolbar.setIconColor(color);
                textColor = color;
            } else {
                color = 0xff676767;
                this.toolbar.setTintColor(color);
                this.toolbar.setIconColor(color);

            }
            this.toolbar.setTitle("");
        }

        // The mode button text is black except in the low-opacity case with media, where it is
        // white.
        if (modeButton != null) {
            modeButton.setTextColor(textColor);
        }
    }
}
