/*
 * Drives a mosaic of search results with a normal toolbar, an edit toolbar and a share bar, and
 * turns user actions into events on its public PublishSubject fields instead of doing the work
 * itself. The constructor binds views, builds the toolbar menu, wires the share-bar and select-all
 * handlers, and subscribes to the mosaic's selection-count and selection-request streams.
 * Selection mode is entered from the multi_select item or a mosaic request and left by the close
 * icon or back press. viewMode and screenType decide fab visibility and how deletes are routed.
 */
package lorriren.ui.feature.search;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnykov.fab.FloatingActionButton;

import lorriren.AppConfig;
import lorriren.R;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.model.data.MemoryAlbum;
import lorriren.presentation.model.SearchPresenter;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.ToolbarController;
import lorriren.util.analytics.Analytics;
import lorriren.util.ui.dialog.ContactsLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solid.f.ag;

public class SearchResultScreen extends BaseScreen {
    /**
     * Created in the constructor; its title switches between select_all and cancel_all_selection,
     * and its click handler decides what to do by comparing that title.
     */
    private final MenuItem selectAllItem;
    @Bind(R.id.mosaic_layout)
    View mosaicLayout;
    @Bind(R.id.fab_add)
    public FloatingActionButton fabAdd;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    Toolbar toolbar;
    private MosaicAdapter mosaicPresenter;
    private MosaicView mosaicView;
    private final Context context;
    private SearchPresenter presenter;
    ToolbarController selectionHelper;
    ShareBar shareBar;
    /**
     * Read by updateFabVisibility and deleteMedia; showMosaicEntity switches it to 3, which
     * changes later delete routing and fab visibility.
     */
    int viewMode;
    int screenType;
    /**
     * Outbound action streams; this class only feeds them, and no subscription to them is made
     * here.
     */
    public rx.subjects.PublishSubject<Void> addMediaAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> downloadMediaAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> removeMediaAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> deleteFailedAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> removeFromAlbumAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> removeFromStreamAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> removeFromSearchAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> restoreFailedAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> shareAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> addToStreamAction = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> restoreAction = rx.subjects.PublishSubject.l();

    public SearchResultScreen(
            Activity activity,
            View view,
            MosaicAdapter mosaicPresenter,
            MosaicView mosaicView,
            int viewMode,
            int screenType) {

        this.mosaicPresenter = mosaicPresenter;
        this.mosaicView = mosaicView;
        this.context = view.getContext();
        this.viewMode = viewMode;
        this.screenType = screenType;
        // Must run before anything below touches fabAdd, editToolbar or mosaicLayout, which are
        // null until bound.
        ButterKnife.bind(this, view);

        // setup toolbar
        mosaicPresenter.setSearchMode(true);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        initToolbarMenu();


        // setup share bar
        shareBar = (ShareBar) activity.findViewById(R.id.share_bar);
        // The share bar is looked up in the activity rather than the screen's view, and each of
        // its menu actions works on the current mosaic selection.
        shareBar.setOnMenuItemClickListener(new Toolbar.c_2() {
            @Override
            public boolean a(MenuItem item) {
                // Copies the selection into a new list, so the list handed out does not change if
                // the selection changes afterwards.
                ArrayList<Media> items = new ArrayList<>(mosaicPresenter.getSelectedMedia());
                int count = items.size();
                switch (item.getItemId()) {
                    case R.id.action_share:
                        shareAction.a(items);
                        break;
                    case R.id.action_more:
                        restoreMedia(items);
                        break;
                    case R.id.action_delete:
                        deleteMedia(items, count);
                        break;
                    case R.id.action_add_or_new_stream:
                        addToStreamAction.a(items);
                        break;
                    case R.id.action_download_media:
                        downloadMediaAction.a(items);
                        break;
                }
                return true;
            }
        });

        // setup selection helper
        selectionHelper = new ToolbarController(toolbar, editToolbar, shareBar);
        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectionMode();
            }
        });
        selectAllItem = editToolbar.getMenu().add(context.getString(R.string.select_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The action is picked from the item's current title, which updateSelectionTitle
                // sets; a title matching neither string does nothing.
                if (context.getString(R.string.select_all).equals(item.getTitle())) {
                    mosaicPresenter.selectAll();
                    mosaicPresenter.c();
                } else if (context.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    mosaicPresenter.clearSelection();
                    mosaicPresenter.c();
                }
                return true;
            }
        });

        // setup fab
        initShareBar();

        // setup mosaic
        mosaicView.setVisibility(View.GONE);
        mosaicView.setAdapter(mosaicPresenter);
        fabAdd.a(mosaicView);
        // Each count change updates the edit toolbar title, the select-all title and the share
        // bar's count together.
        subscribe(mosaicView.selectionCountChanges(), new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer i) {
                updateSelectionTitle(i);
                shareBar.setSelectedCount(i);
            }
        });

        // A selection request from the mosaic enters selection mode with its set preselected,
        // unlike the multi_select menu item, which passes null.
        subscribe(mosaicView.selectionRequests(), new rx.functions.Action1<Set<MediaItem>>() {
            @Override
            public void call(Set<MediaItem> selection) {
                enterSelectionMode(selection);
            }
        });
    }

    /**
     * Example: with 5 media in total and i = 5, the title reads select_count for 5 and the
     * select-all item flips to cancel_all_selection; with i = 3 it shows select_all; with i = 0
     * the title uses select_photo.
     */
    protected void updateSelectionTitle(int i) {
        if (i > 0) {
            editToolbar.setTitle(context.getString(R.string.select_count, i));
        } else {
            editToolbar.setTitle(context.getString(R.string.select_photo));
        }

        if (mosaicPresenter.getAllMedia().size() == i) {
            selectAllItem.setTitle(context.getString(R.string.cancel_all_selection));
        } else {
            selectAllItem.setTitle(context.getString(R.string.select_all));
        }
    }

    private void initToolbarMenu() {
        int menu_id = R.menu.search_default_menu;

        if (screenType == 4) {
            menu_id =  R.menu.search_entity_menu;
        }
        toolbar.a(menu_id);
        toolbar.setOnMenuItemClickListener(new Toolbar.c_2() {
            @Override
            public boolean a(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add_media:
                        addMediaAction.a((Void) null);
                        break;
                    case R.id.multi_select:
                        // Enters with a null selection and sets the zero-count title directly
                        // instead of waiting for a count change.
                        enterSelectionMode(null);
                        updateSelectionTitle(0);
                        break;
                }
                return true;
            }
        });
    }

    public void setMultiSelectVisible(boolean visible){
        MenuItem item = toolbar.getMenu().findItem(R.id.multi_select);
        if(item!=null) item.setVisible(visible);
    }

    @OnClick(R.id.fab_add)
    public void onFabAddClick() {
        addMediaAction.a((Void) null);
        Analytics.trackAddMedia("entity");
    }

    /**
     * Returns true only when selection mode was active and has now been closed, so the caller
     * knows the back press was consumed.
     */
    public boolean handleBackPressed() {
        boolean handled = false;
        if (mosaicView.isSelectionMode()) {
            exitSelectionMode();
            handled = true;
        }
        return handled;
    }

    public void exitSelectionMode() {
        mosaicView.exitSelection();
        selectionHelper.setEditMode(false);
        // Removes the bottom padding added by enterSelectionMode and lets updateFabVisibility
        // decide whether the fab comes back.
        mosaicLayout.setPadding(0, 0, 0, 0);
        updateFabVisibility();
    }

    public void setPresenter(SearchPresenter p) {
        this.presenter = p;

    }

    /**
     * The mosaic delegate must be a SearchResultMosaicVHDelegate, or the cast throws; a person
     * sets the title to its name, a group alone clears the title, and with both null the title is
     * left as it was.
     */
    public void showMosaicHeader(MemoryAlbum person, PeopleCluster group) {
        ((SearchResultMosaicVHDelegate) mosaicPresenter.getDelegate()).setPersonAndGroup(person, group);
        if (person!=null){
            toolbar.setTitle(person.name);
        }else if (group != null) {
            toolbar.setTitle("");
        }
    }

    /**
     * Null is ignored entirely; otherwise viewMode becomes 3, so later deletes go to
     * removeFromStreamAction and the fab stays hidden at the next updateFabVisibility call.
     */
    public void showMosaicEntity(MemoryAlbum person) {
        if(person != null){
            ((SearchResultMosaicVHDelegate) mosaicPresenter.getDelegate()).setPerson(person);
            toolbar.setTitle(person.name);
            viewMode = 3;
        }
    }

    public void reloadMosaic() {
        mosaicPresenter.c(mosaicPresenter.getHeaderPosition());
    }

    private void initShareBar() {
        shareBar.setActions(ShareBar.DEFAULT_ACTIONS);
        updateFabVisibility();
    }

    private void updateFabVisibility() {
        fabAdd.setVisibility(View.GONE);
        // The fab shows only for viewMode 2 together with screenType 2, 4 or 100; for example,
        // viewMode 2 with screenType 3 leaves it GONE.
        if (viewMode == 2 &&(screenType == 4 || screenType == 2 || screenType == 100)){
            fabAdd.setVisibility(View.VISIBLE);
        }
    }


    /**
     * viewMode 1 removes at once without a dialog, and count feeds only that analytics call; any
     * other mode asks first. Dialog result 0 routes by mode (3 to removeFromStreamAction, 4 to
     * removeFromAlbumAction, 2 to removeFromSearchAction), and any other result goes to
     * deleteFailedAction.
     */
    public void deleteMedia(final ArrayList<Media> items, final int count) {
        if (viewMode == 1) {
            removeMediaAction.a(items);
            Analytics.trackDelete("Explorer", count);
        } else {
            ContactsLoader.showDeleteDialog(context,!AppConfig.getInstance().isEnabled()) .c(new rx.functions.Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    if (integer == 0) {
                        if (viewMode == 3) {
                            removeFromStreamAction.a(items);
                        } else if (viewMode == 4){
                            removeFromAlbumAction.a(items);
                        } else if (viewMode == 2) {
                            removeFromSearchAction.a(items);
                        } else {
                            ag.b(context, "removing type is not supported");
                        }
                    } else {
                        deleteFailedAction.a(items);
                    }
                }
            });
        }
    }

    public void restoreMedia(final ArrayList<Media> items) {
        ContactsLoader.showMoreDialog(context,false) .c(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 0) {
                    restoreAction .a(items);
                } else {
                    restoreFailedAction.a(items);
                }
            }
        });
    }

    private void enterSelectionMode(Set<MediaItem> selection) {
        selectionHelper.setEditMode(true);
        mosaicView.enterSelection(selection);
        // Pads the bottom by the share bar's current height so the last rows are not covered by
        // it; getHeight is 0 if the bar has not been laid out yet.
        mosaicLayout.setPadding(0, 0, 0, shareBar.getHeight());
        fabAdd.setVisibility(View.GONE);
    }
}
