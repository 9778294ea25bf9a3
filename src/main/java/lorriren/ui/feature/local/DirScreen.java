/*
 * Wraps the directory screen's views: a mosaic grid with a sync header, a normal toolbar, and an
 * edit toolbar and share bar that take over in select mode. User actions on the share bar and in
 * the move/copy dialog are forwarded as lists of selected media to five public subjects, which the
 * owning activity binds. Selection changes from the adapter drive select mode, the edit toolbar
 * title and the select-all toggle. A pending selection state from the activity is held until the
 * next showSections call and applied there once.
 */
package lorriren.ui.feature.local;

import android.app.Activity;
import android.graphics.Rect;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.preview.cview.PhotoView;
import lorriren.presentation.state.PendingState;
import lorriren.presentation.widget.MosaicChoiceMode;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapters;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.ToolbarController;
import lorriren.util.analytics.Analytics;
import lorriren.util.dialog.picker.ContactsLoader;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DirScreen extends BaseScreen {
    /**
     * Each subject receives a new list of the media that were selected when the action was chosen;
     * the activity binds all five in onCreate.
     */
    public rx.subjects.PublishSubject<List<Media>> deleteRequests = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> addToStreamRequests = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> shareRequests = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> moveRequests = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> copyRequests = rx.subjects.PublishSubject.l();

    @Bind(R.id.grid_view)
    public MosaicView mosaicView;
    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.share_bar)
    ShareBar shareBar;
    @Bind(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;

    private Activity activity;
    private PendingState selectionState;
    private ToolbarController toolbarController;
    private MenuItem selectAllItem;

    public MosaicAdapter mosaicAdapter;
    public DirMosaicVHDelegate mosaicDelegate;

    /**
     * ButterKnife.bind must run first, since every view field used below is null until then.
     */
    public DirScreen(final Activity activity, View view, String dirPath, boolean hideSections) {
        this.activity = activity;

        ButterKnife.bind(this, view);

        toolbar.setTitle(dirPath);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the activity's back handling, so in DirActivity the press exits
                // select mode or saves the sync state rather than just closing.
                activity.onBackPressed();
            }
        });
        shareBar.setMode(ShareBar.MODE_DEFAULT);

        toolbarController = new ToolbarController(
                toolbar, editToolbar, shareBar);

        mosaicDelegate = new DirMosaicVHDelegate();
        // The grid uses DirMosaicVHDelegate, so its header is the sync switch row; sections are
        // shown unless hideSections is true.
        mosaicAdapter = new MosaicAdapters.MosaicAdapterBuilder(mosaicView)
                .setMode(MosaicMode.ViewChoice)
                .setShowSections(!hideSections)
                .setDelegate(mosaicDelegate)
                .build();
        mosaicAdapter.setHeadersVisible(false);
        mosaicView.setAdapter(mosaicAdapter);
        // The scroller and the grid are linked in both directions.
        fastScroller.setRecyclerView(mosaicView);
        mosaicView.attachFastScroller(fastScroller);
        initToolbars();
    }

    public PhotoView.PhotoViewInfo getPhotoRectProvider() {
        return new PhotoView.PhotoViewInfo() {
            @Override
            public Rect getRect(Object item) {
                if (item instanceof Media) {
                    return mosaicAdapter.getMediaRect(mosaicView, (Media) item);
                }
                return null;
            }
        };
    }

    public void showSections(List<MosaicSection> sections) {
        mosaicView.setSectionList(sections);

        // The pending state is cleared before it is applied, so a later showSections call without
        // a new setSelectionState leaves the current mode alone.
        PendingState pendingState = selectionState;
        if (pendingState != null) {
            selectionState = null;
            if (pendingState.selecting) {
                // Passing null enters select mode with nothing preselected, and the title falls
                // back to the plain select text.
                enterSelectMode(null);
            } else {
                exitSelectMode();
            }
        }
    }

    /**
     * Returns true when the press was used to leave select mode, so the caller does not close the
     * screen.
     */
    public boolean handleBackPress() {
        if (mosaicView.isSelectMode()) {
            exitSelectMode();
            return true;
        }
        return false;
    }

    public void setSelectionState(PendingState pendingState) {
        this.selectionState = pendingState;
    }

    public void resetSelection() {
        exitSelectMode();
    }

    public int getSyncState() {
        return mosaicDelegate.getSyncState();
    }

    /**
     * The adapter is refreshed after the delegate is updated, so the header is bound again with
     * the new state.
     */
    public void setSyncState(int syncState) {
        mosaicDelegate.setSyncState(syncState);
        mosaicAdapter.refresh();
    }

    private void initToolbars() {
        //init select mode
        selectAllItem = editToolbar.getMenu().add(activity.getString(R.string.select_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // One menu item serves both actions; its title, set by the count observer below,
                // decides which one runs.
                if (activity.getString(R.string.select_all).equals(item.getTitle())) {
                    mosaicAdapter.selectAll();
                } else if (activity.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    mosaicAdapter.deselectAll();
                }
                return true;
            }
        });

        // A selection change from the adapter puts the screen into select mode with those items
        // and shows their count on the share bar.
        observe(mosaicAdapter.getSelectionChanges(), new Action1<Set<MediaItem>>() {
            @Override
            public void call(Set<MediaItem> mediaItems) {
                enterSelectMode(mediaItems);
                shareBar.setSelectedCount(mediaItems.size());
            }
        });

        observe(mosaicAdapter.getSelectedCountChanges(), new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Only in choice mode: once the count equals the number of items, for example 12
                // of 12, the item reads cancel-all; at 11 of 12 it reads select-all again.
                if (mosaicAdapter.getMode() == MosaicChoiceMode.Choice) {
                    updateSelectTitle(integer);
                    if (mosaicAdapter.getAllItems().size() == integer) {
                        selectAllItem.setTitle(activity.getString(R.string.cancel_all_selection));
                    } else {
                        selectAllItem.setTitle(activity.getString(R.string.select_all));
                    }
                    shareBar.setSelectedCount(integer);
                }
            }
        });

        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A new list is built, so each request carries its own list, separate from the one
                // the adapter returned.
                List<Media> selectedPhotos = new ArrayList<>();
                selectedPhotos.addAll(mosaicAdapter.getSelectedMediaList());
                switch (item.getItemId()) {
                    case R.id.action_share: {
                        Analytics.trackShareClick();
                        shareRequests.a(selectedPhotos);
                        break;
                    }
                    case R.id.action_more: {
                        Analytics.trackMoreClick();
                        showMoreDialog(selectedPhotos);
                        break;
                    }
                    case R.id.action_delete: {
                        Analytics.trackDeleteClick();
                        deleteRequests.a(selectedPhotos);
                        break;
                    }
                    case R.id.action_add_or_new_stream: {
                        addToStreamRequests.a(selectedPhotos);
                        break;
                    }
                }
                // Item ids not listed above do nothing but are still reported as handled.
                return true;
            }
        });
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void showMoreDialog(final List<Media> selectedPhotos) {
        ContactsLoader.pickTarget(activity, false).c(new Action1<Integer>() {
            @Override
            public void call(Integer saveOrCopy) {
                // A result of 0 picks move; every other value picks copy.
                if (saveOrCopy == 0) {
                    Analytics.trackMoveClick();
                    moveRequests.a(selectedPhotos);
                } else {
                    Analytics.trackCopyClick();
                    copyRequests.a(selectedPhotos);
                }
            }
        });
    }

    private void enterSelectMode(Set<MediaItem> selectedItems) {
        mosaicView.selectItems(selectedItems);
        toolbarController.setEditMode(true);

        // A null set counts as zero selected.
        updateSelectTitle(selectedItems != null ? selectedItems.size() : 0);

        Analytics.trackEnterSelect();
    }

    private void exitSelectMode() {
        mosaicView.exitSelection();
        toolbarController.setEditMode(false);

        updateSelectTitle(0);
    }

    /**
     * For 3 items the title is select_count formatted with 3; for 0 it is the plain select_photo
     * text.
     */
    private void updateSelectTitle(int count) {
        if (count > 0) {
            editToolbar.setTitle(activity.getString(R.string.select_count, count));
        } else {
            editToolbar.setTitle(activity.getString(R.string.select_photo));
        }
    }
}
