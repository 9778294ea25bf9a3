/*
 * Runs the media grid of a secret album. It builds a mosaic adapter for the given MosaicView and
 * sets up a normal toolbar, an edit toolbar and a share bar, which a ToolbarSwitcher swaps
 * between. User actions become emissions on public PublishSubjects that outside code subscribes
 * to. The screen moves between View and Choice selection modes: entering Choice shows the edit
 * toolbar, hides the add button and pads the grid by the share bar's height, and resetToViewMode
 * undoes each of these. Section lists passed to showSections either fill the grid or show an empty
 * placeholder.
 */
package lorriren.ui.feature.secret;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnykov.fab.FloatingActionButton;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.widget.SelectionMode;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.presentation.widget.mosaic.builder.MosaicAdapterBuilder;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.main.photos.PreviewCallbackProvider;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.ToolbarSwitcher;
import lorriren.ui.widget.menu.ContextMenu;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.Analytics3;
import lorriren.util.rx.dialog.AlbumActions;
import lorriren.util.ui.CleanDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SecretMediaScreen extends BaseScreen implements PreviewCallbackProvider {
    @BindView(R.id.empty)
    EmptyView emptyView;

    @BindView(R.id.toolbar)
    ExToolbar toolbar;

    @BindView(R.id.edit_toolbar)
    ExToolbar editToolbar;

    @BindView(R.id.mosaic_layout)
    View mosaicLayout;

    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;

    /**
     * Not bound by ButterKnife. The constructor looks it up through the activity instead, so it
     * need not sit inside the view passed to the constructor.
     */
    ShareBar shareBar;

    private final Activity activity;
    private ToolbarSwitcher toolbarSwitcher;

    /**
     * These subjects are the screen's outputs and this class only emits on them. A PublishSubject
     * does not replay, so subscribers must attach before the user acts or they miss the event. The
     * List subjects receive a fresh list of the selected media, and the Void subjects emit null.
     */
    public rx.subjects.PublishSubject<List<Media>> addSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<List<Media>> downloadSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<List<Media>> deleteSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<List<Media>> moveToSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<List<Media>> slideSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<List<Media>> decryptSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<List<Media>> shareSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> editAlbumSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> multiSelectSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> deleteAlbumSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> fabAddSubject = rx.subjects.PublishSubject.create();

    private MosaicView mosaicView;
    public MosaicHelper mosaicHelper;
    public MosaicAdapter mosaicAdapter;

    /**
     * Its title toggles between select_all and cancel_all_selection, and onSelectAllMenuClick
     * decides what a tap does by comparing against that title.
     */
    private final MenuItem selectAllItem;

    /**
     * Stays null until setAlbum is called. Its id decides which overflow menu showMoreMenu
     * inflates.
     */
    private Album album;

    public SecretMediaScreen(final Activity activity, View view, MosaicView mosaicView) {
        // Binding has to come first because the toolbars, layout and add button used below are
        // bound fields. The ToolbarSwitcher is built only after shareBar is looked up, since it
        // takes all three bars.
        ButterKnife.bind(this, view);

        this.mosaicView = mosaicView;
        this.activity = activity;

        // mosaic
        mosaicHelper = new MosaicHelper();
        mosaicAdapter = new MosaicAdapterBuilder(mosaicView)
                .setFlag(false)
                .setHelper(mosaicHelper)
                .build();

        // toolbar
        toolbar.setTitle(R.string.general_safe);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        toolbar.setMenu(R.menu.secret_media);
        toolbar.setOnMenuItemClickListener(this::onMoreMenuClick);

        shareBar = (ShareBar) activity.findViewById(R.id.share_bar);
        shareBar.showActions(ShareBar.privateActions);
        shareBar.setOnMenuItemClickListener(this::onSecretMenuItemClick);

        toolbarSwitcher = new ToolbarSwitcher(toolbar, editToolbar, shareBar);

        //edit toolbar show
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(this::onEditCancelClick);
        // This item is added in code rather than from a menu resource. Its title is later
        // rewritten to track the selection state.
        selectAllItem = editToolbar.getMenu().add(activity.getString(R.string.select_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(item -> onSelectAllMenuClick(activity, item));

        // mosaic events
        bindEvent(mosaicAdapter.selectionCountEvents(), count -> onSelectionCountChanged(activity, count));
        bindEvent(mosaicAdapter.enterChoiceEvents(), this::enterChoiceMode);
        bindEvent(mosaicAdapter.itemClickEvents(), CleanDialog.previewAction(activity,this));
        bindEvent(mosaicAdapter.exitChoiceEvents(), this::onViewModeRequested);

        mosaicView.setAdapter(mosaicAdapter);

        // fab
        fabAdd.a(mosaicView);
    }

    /**
     * Only action_more opens the overflow menu. Every path returns false, so the click is reported
     * as not consumed.
     */
    boolean onMoreMenuClick(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            showMoreMenu();
        }
        return false;
    }

    /**
     * Each action takes its own copy of the current selection, so later selection changes do not
     * alter the list subscribers receive. action_more opens the save options instead of emitting
     * directly. Every path returns true.
     */
    boolean onSecretMenuItemClick(MenuItem item) {
        List<Media> mediaList = new ArrayList<>(mosaicAdapter.getSelectedMedia());
        int countSelection = mediaList.size();
        switch (item.getItemId()) {
            case R.id.action_add_or_new_stream:
                addSubject.onNext(mediaList);
                Analytics.logSecretMedia("add create");
                break;

            case R.id.action_move_to:
                moveToSubject.onNext(mediaList);
                break;

            case R.id.action_delete:
                deleteSubject.onNext(mediaList);
                Analytics.logDelete("SecretMedia", countSelection);
                Analytics.logSecretMedia("delete");
                break;

            case R.id.action_decrypt:
                decryptSubject.onNext(mediaList);
                Analytics.logSecretMedia("unsecret");
                break;

            case R.id.action_more:
                confirmMediaSave(mediaList);
                Analytics.logSecretMedia("more");
                break;

            case R.id.action_share:
                shareSubject.onNext(mediaList);
                Analytics.logSecretMedia("share");
                break;

            default:
                break;
        }
        return true;
    }

    void onEditCancelClick(View view) {
        resetToViewMode();
    }

    /**
     * The action is chosen by matching the item's current title against the two strings; a title
     * that matches neither does nothing. For example, once every key is selected the title reads
     * cancel_all_selection, so the next tap deselects all.
     */
    boolean onSelectAllMenuClick(Activity activity, MenuItem item) {
        if (activity.getString(R.string.select_all).equals(item.getTitle())) {
            onSelectAll();
        } else if (activity.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
            onCancelAllSelection();
        }
        return true;
    }

    /**
     * The edit title changes only in Choice mode: a count of 3 gives select_count with 3, and 0
     * gives select_photo. The select-all label flips when the count equals the number of
     * selectable keys, so an empty grid with 0 selected also shows cancel_all_selection. The share
     * bar's actions follow the count in either mode.
     */
    void onSelectionCountChanged(Activity activity, Integer integer) {
        if (mosaicAdapter.getMode() == SelectionMode.Choice) {
            if (integer > 0) {
                editToolbar.setTitle(activity.getString(R.string.select_count, integer));
            } else {
                editToolbar.setTitle(activity.getString(R.string.select_photo));
            }
        }
        if (mosaicAdapter.getSelectableKeys().size() == integer) {
            selectAllItem.setTitle(activity.getString(R.string.cancel_all_selection));
        } else {
            selectAllItem.setTitle(activity.getString(R.string.select_all));
        }

        shareBar.setActionsEnabled(integer);
    }

    void enterChoiceMode(Set keys) {
        onSelectionEntered(keys);
        Analytics.logSecretMedia("enter");
    }

    void onViewModeRequested(Void aVoid) {
        resetToViewMode();
    }

    /**
     * The empty placeholder also works as an add button, so tapping either one emits on
     * fabAddSubject.
     */
    @OnClick({R.id.fab_add, R.id.empty})
    public void onFabAddClick() {
        fabAddSubject.onNext(null);
        Analytics.logAddClick("secret");
    }

    public void confirmMediaSave(final List<Media> mediaList) {
        // The lambda receives the chosen option's index, and onSaveOptionSelected turns that index
        // into the action to emit.
        AlbumActions.showSaveOptions(activity, true, null).c(index -> onSaveOptionSelected(mediaList, index));
    }

    void onSaveOptionSelected(List list, Integer integer) {
        // Index 0 emits on slideSubject. Any other index emits on downloadSubject and logs to both
        // analytics helpers.
        if (integer == 0) {
            Analytics3.logSaveMedia("slide");
            slideSubject.onNext(list);
        } else {
            Analytics3.logSaveMedia("download");
            downloadSubject.onNext(list);
            Analytics.logSecretMedia("download");
        }
    }

    /**
     * Returns true when the back press was used to leave choice mode, so the caller should then
     * skip its default back handling.
     */
    public boolean handleBackPressed() {
        if (mosaicView.isInChoiceMode()) {
            resetToViewMode();
            return true;
        }
        return false;
    }

    public void onDataRefresh(boolean forceReload) {
        // forceReload is not used, and nothing happens before the adapter exists.
        if (mosaicAdapter != null) {
            mosaicAdapter.refresh();
        }
    }

    /**
     * Clearing the padding undoes updateMosaicPadding, and making the add button visible undoes
     * its hiding in onSelectionEntered.
     */
    public void resetToViewMode() {
        mosaicView.exitChoiceMode();
        toolbarSwitcher.showEditMode(false);
        fabAdd.setVisibility(View.VISIBLE);
        mosaicAdapter.setMode(SelectionMode.View);
        mosaicLayout.setPadding(0, 0, 0, 0);
    }

    public void showSections(List<MosaicSection> sectionList) {
        // The sections are set even when the list is empty, so the grid is cleared before the
        // placeholder appears.
        mosaicView.setSectionList(sectionList);

        if (sectionList.size() == 0) {
            emptyView.setImage(R.drawable.blank_gallery).setMessage(R.string.secret_placeholder_empty);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The true branch lifts the add button by the share bar's measured height over 150 ms. It
     * calls onSelectionEntered before setting Choice mode, since that method only acts while the
     * adapter is still in View mode. The false branch ends with resetToViewMode, which also shows
     * the add button and clears the grid padding.
     */
    public void onChoiceModeChanged(boolean choiceMode, Set<MediaKey> mediaKeys) {
        if (choiceMode) {
            mosaicView.enterChoiceMode(mediaKeys);
            toolbarSwitcher.showEditMode(true);
            fabAdd.animate().translationY(-shareBar.getMeasuredHeight()).setDuration(150).start();
            onSelectionEntered(mediaKeys);
            mosaicAdapter.setSelectedKeys(mediaKeys);
            mosaicAdapter.setMode(SelectionMode.Choice);
        } else {
            mosaicView.exitChoiceMode();
            toolbarSwitcher.showEditMode(false);
            fabAdd.animate().translationY(0).setDuration(150).start();
            mosaicAdapter.setMode(SelectionMode.View);
            resetToViewMode();
        }
    }

    /**
     * Passes null rather than a key set to enter choice mode, then lets the adapter mark every
     * item.
     */
    public void onSelectAll() {
        mosaicView.enterChoiceMode(null);
        mosaicAdapter.selectAll();
        toolbarSwitcher.showEditMode(true);
    }

    public void onCancelAllSelection() {
        mosaicView.enterChoiceMode(null);
        mosaicAdapter.deselectAll();
        toolbarSwitcher.showEditMode(true);
    }

    /**
     * The View-mode guard makes repeated calls during a selection do nothing, so the toolbar and
     * padding are set up only once per entry into choice mode.
     */
    public void onSelectionEntered(Set<MediaKey> selectedKeys) {
        if (mosaicAdapter.getMode() == SelectionMode.View) {
            mosaicView.enterChoiceMode(selectedKeys);

            //switch toolbar
            toolbarSwitcher.showEditMode(true);
            selectAllItem.setTitle(activity.getString(R.string.select_all));
            if (selectedKeys != null && selectedKeys.size() != 0) {
                editToolbar.setTitle(activity.getString(R.string.select_count, selectedKeys.size()));
            } else {
                editToolbar.setTitle(activity.getString(R.string.select_photo));
            }

            fabAdd.setVisibility(View.GONE);

            mosaicAdapter.setSelectedKeys(selectedKeys);
            mosaicAdapter.setMode(SelectionMode.Choice);
            // Posted so it runs after the pending layout pass, when the share bar's height
            // reflects the bar being shown.
            mosaicLayout.post(this::updateMosaicPadding);
        }
    }

    void updateMosaicPadding() {
        mosaicLayout.setPadding(0, 0, 0, shareBar.getHeight());
    }

    @Override
    public PhotoView.TransitionCallback getPreviewCallback() {
        return new PhotoView.TransitionCallback() {
            @Override
            public Rect getItemRect(Object item) {
                if (item instanceof Media) {
                    return mosaicAdapter.getItemRect(mosaicView, (Media) item);
                }
                return null;
            }

            @Override
            public void onItemChanged(Object item) {
                if (item instanceof Media) {
                    mosaicView.scrollToMedia((Media) item);
                }
            }
        };
    }
    public Album getAlbum() {
        return album;
    }

    /**
     * The title changes only for a non-null album with a non-empty name; otherwise the previous
     * title, general_safe at first, stays.
     */
    public void setAlbum(Album album) {
        this.album = album;

        if (album != null && !TextUtils.isEmpty(album.name)) {
            toolbar.setTitle(album.name);
        }
    }

    /**
     * The menu is anchored to the action_more view in the toolbar. Album id 322 gets
     * secret_media_default_more; any other album, or no album, gets secret_media_more.
     */
    private void showMoreMenu() {
        ContextMenu contextMenu = new ContextMenu(activity, toolbar.findViewById(R.id.action_more));
        if (album != null && album.id == 322L) {
            contextMenu.inflate(R.menu.secret_media_default_more);
        } else {
            contextMenu.inflate(R.menu.secret_media_more);
        }
        contextMenu.setOnMenuItemClickListener(this::onAlbumMenuItemClick);
        contextMenu.show();
    }

    /**
     * Each album action only emits on its subject, and the click is always reported as handled.
     */
    boolean onAlbumMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_multi_select:
                multiSelectSubject.onNext(null);
                break;

            case R.id.action_edit_secret_album:
                editAlbumSubject.onNext(null);
                break;

            case R.id.action_delete_secret_album:
                deleteAlbumSubject.onNext(null);
                break;

            default:
                break;
        }
        return true;
    }
}
