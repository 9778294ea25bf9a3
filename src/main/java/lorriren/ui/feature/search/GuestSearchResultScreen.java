/*
 * Runs a search-result screen over a mosaic grid: it wires a main toolbar, an edit toolbar and a
 * share bar, and turns user actions into values passed to public subjects that outside code
 * observes. The MosaicAdapter presenter owns the selection; the screen follows its count and
 * selection-start events to update titles, the share bar and the add button, and ToolbarController
 * swaps the two toolbars. The mode field starts at 0 until setModeAndSource sets it, and it
 * decides how deletes are routed and whether the add button shows. Delete and move-to-secret run
 * an access check first, and the count it reports picks which subject receives the selection.
 */
package lorriren.ui.feature.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.presentation.listener.ScreenListener;
import lorriren.presentation.widget.MosaicChoiceMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.ToolbarController;
import lorriren.util.analytics.Analytics;
import lorriren.util.contacts.loader.ContactsLoader;
import lorriren.util.dialog.DialogActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solid.util.Logger;

public class GuestSearchResultScreen extends BaseScreen {

    @Bind(R.id.fab_add)
    public FloatingActionButton fabAdd;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.mosaic_layout)
    View mosaicLayout;
    Toolbar toolbar;
    ShareBar shareBar;
    /**
     * Each subject carries one user action out of the screen; this class only hands values to them
     * through a(...) and never reads from them.
     */
    public rx.subjects.PublishSubject<List<Media>> mediaDeleteSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> albumDeleteSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> trashDeleteSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> removeFromSearchSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> addToStreamSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> shareSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> downloadSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> moveToSecretSubject = rx.subjects.PublishSubject.l();
    /**
     * The three Void subjects are always given null, so they signal only that the action happened.
     */
    public rx.subjects.PublishSubject<Void> addMediaSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<Void> changeAlbumNameSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<Void> deleteAlbumSubject = rx.subjects.PublishSubject.l();
    private ToolbarController toolbarController;

    private MosaicAdapter presenter;
    private MosaicView mosaicView;
    /**
     * Final because it is created once in the constructor; its title doubles as state, toggled
     * between select all and cancel all by updateSelectionTitle.
     */
    private final MenuItem selectAllItem;
    private final Context context;
    private ScreenListener listener;
    /**
     * sourceType picks the toolbar menu and header handling at construction and, together with
     * mode, controls the add button; mode routes deletes.
     */
    private int sourceType;
    private int mode;

    public GuestSearchResultScreen(final Activity activity, View rootView, final MosaicAdapter presenter, MosaicView mosaicView, int sourceType) {
        this.presenter = presenter;
        this.mosaicView = mosaicView;
        this.context = rootView.getContext();
        this.sourceType = sourceType;

        // Must run before initToolbar and anything else below, since fabAdd, editToolbar and
        // mosaicLayout are null until bound.
        ButterKnife.bind(this, rootView);
        // With sourceType 100 the adapter header is turned off.
        if (sourceType == 100) {
            presenter.setHeaderEnabled(false);
        }
        initToolbar(activity, rootView);



        // The share bar is looked up in the activity, not in rootView, so it can live outside this
        // screen's root view.
        shareBar = (ShareBar) activity.findViewById(R.id.share_bar);
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Copies the adapter's selection at click time, so subscribers get a fixed list;
                // localCount is just its size, used for analytics on delete.
                ArrayList<Media> selected = new ArrayList<Media>(presenter.getSelectedMedia());
                int localCount = selected.size();
                switch (item.getItemId()) {
                    case R.id.action_share:
                        shareSubject.a(selected);
                        break;
                    // action_more is routed to moveToSecret, which runs an access check before
                    // anything is emitted.
                    case R.id.action_more:

                        moveToSecret(selected);
                        break;
                    case R.id.action_delete:
                        deleteMedia(selected, localCount);
                        break;
                    case R.id.action_add_or_new_stream:
                        addToStreamSubject.a(selected);
                        break;
                    case R.id.action_download_media:
                        downloadSubject.a(selected);
                }
                return true;
            }
        });

        // Needs the toolbar assigned by initToolbar, so initToolbar has to run before this line.
        toolbarController = new ToolbarController(toolbar, editToolbar, shareBar);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectionIfActive();
            }
        });

        selectAllItem = editToolbar.getMenu().add(context.getString(R.string.select_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The title decides the action: with 10 media and all 10 selected,
                // updateSelectionTitle has set cancel_all_selection, so the next tap clears the
                // selection instead of selecting all.
                if (context.getString(R.string.select_all).equals(item.getTitle())) {
                    presenter.selectAll();
                    presenter.notifyDataSetChanged();
                } else if (context.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    presenter.clearSelection();
                    presenter.notifyDataSetChanged();
                }
                return true;
            }
        });

        // Every selection count change refreshes the edit toolbar title and the share bar's count
        // together.
        subscribe(presenter.selectCountChanges(), new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer selectCount) {
                updateSelectionTitle(selectCount);
                shareBar.setSelectCount(selectCount);
            }
        });
        // When the adapter reports that a selection has started, the screen switches to selection
        // mode with those initial items.
        subscribe(presenter.selectionStarts(), new rx.functions.Action1<Set<MediaItem>>() {
            @Override
            public void call(Set<MediaItem> source) {
                enterSelectionMode(source);
            }
        });

        // The mosaic view starts hidden and gets the presenter as its adapter.
        mosaicView.setVisibility(View.GONE);
        mosaicView.setAdapter(presenter);

        fabAdd.a(mosaicView);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this button and the action_add_media menu item feed addMediaSubject.
                addMediaSubject.a(null);
            }
        });
    }

    /**
     * Mode 1 emits straight to mediaDeleteSubject and records analytics; other modes wait for the
     * delete access check. With a count of 0 the mode picks the target (3 trash, 4 album, 2 remove
     * from search), and any other mode only logs an error and emits nothing. With a nonzero count
     * the selection goes to mediaDeleteSubject, so mode 2 with count 5 deletes media instead of
     * removing from search.
     */
    public void deleteMedia(final ArrayList<Media> selected, final int localCount) {
        if (mode == 1) {
            mediaDeleteSubject.a(selected);
            Analytics.trackDelete("Explorer", localCount);
        } else {
            ContactsLoader.checkDeleteAccess(context, true)
                    .c(new rx.functions.Action1<Integer>() {
                        @Override
                        public void call(Integer count) {
                            if (count == 0) {
                                if (mode == 3) {
                                    trashDeleteSubject.a(selected);
                                } else if (mode == 4) {
                                    albumDeleteSubject.a(selected);
                                } else if (mode == 2) {
                                    removeFromSearchSubject.a(selected);
                                } else {
                                    Logger.e("GuestSearchResultScreen", "deleting type is not supported");
                                }
                            } else {
                                mediaDeleteSubject.a(selected);
                            }
                        }
                    });
        }
    }

    /**
     * A count of 0 emits the selection; otherwise selection mode is exited and the guest login
     * dialog action is built and run with null.
     */
    public void moveToSecret(final List<Media> selected) {
        ContactsLoader.checkSecretAccess(context, false)
                .c(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        if (count == 0) {
                            moveToSecretSubject.a(selected);
                        } else {
                            exitSelectionMode();
                            DialogActions.guestLoginAction(context, R.string.guest_login_scene_secret,
                                    R.string.guest_login_scene_secret_description, R.drawable.ic_join_secret, "lock")
                                    .call(null);
                        }
                    }
                });
    }

    /**
     * Does nothing outside multi-select. For 3 of 10 selected the title shows the count and the
     * item keeps select all; for 10 of 10 it switches to cancel_all_selection. With no media and a
     * count of 0 the sizes also match, so the item shows cancel_all_selection.
     */
    private void updateSelectionTitle(int selectCount) {
        if (presenter.getChoiceMode().multiSelect) {
            if (selectCount > 0) {
                editToolbar.setTitle(context.getString(R.string.select_count, selectCount));
            } else {
                editToolbar.setTitle(context.getString(R.string.select_photo));
            }

            if (presenter.getAllMedia().size() == selectCount) {
                selectAllItem.setTitle(context.getString(R.string.cancel_all_selection));
            } else {
                selectAllItem.setTitle(context.getString(R.string.select_all));
            }
        }
    }

    /**
     * The menu is picked from sourceType as set at construction: 100 gives album_detail, 4 gives
     * search_entity_menu, and anything else gives search_default_menu. A later setModeAndSource
     * does not change it.
     */
    private void initToolbar(final Activity activity, View rootView) {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        int res = R.menu.search_default_menu;
        if (sourceType == 100) {
            res = R.menu.album_detail;
        } else if (sourceType == 4) {
            res = R.menu.search_entity_menu;
        }
        toolbar.a(res);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add_media:
                        addMediaSubject.a(null);
                        break;
                    case R.id.multi_select:
                        // Entering from the menu has no initial items, so the title for zero
                        // selected is set right away instead of waiting for a count event.
                        enterSelectionMode(null);
                        GuestSearchResultScreen.this.updateSelectionTitle(0);
                        break;
                    case R.id.album_change_name:
                        changeAlbumNameSubject.a(null);
                        break;
                    case R.id.delete_album:
                        deleteAlbumSubject.a(null);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Consumes back only while multi-select is active, leaving selection mode; otherwise it
     * returns false so the caller handles back.
     */
    public boolean handleBackPressed() {
        boolean handled = false;

        if (presenter.getChoiceMode().multiSelect) {
            exitSelectionIfActive();
            handled = true;
        }

        return handled;
    }

    public PhotoView.PhotoViewInfo createTransitionProvider() {
        return new PhotoView.PhotoViewInfo() {
            @Override
            public Rect getItemRect(Object obj) {
                // Objects that are not Media, including null, yield a null rect.
                return (obj instanceof Media) ? presenter.getMediaRect(mosaicView, (Media) obj) : null;
            }
        };

    }

    /**
     * Undoes enterSelectionMode: leaves edit mode, drops the bottom padding kept clear for the
     * share bar, returns the adapter to View mode and recomputes the add button. moveToSecret also
     * calls it after a failed access check, whether or not selection was active.
     */
    public void exitSelectionMode() {
        mosaicView.exitSelection();
        toolbarController.setEditMode(false);

        mosaicLayout.setPadding(0, 0, 0, 0);
        presenter.setChoiceMode(MosaicChoiceMode.View);
        updateFabVisibility();
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    /**
     * Also puts the share bar into search mode before the add button is recomputed with the new
     * values.
     */
    public void setModeAndSource(int mode, int sourceType) {
        this.mode = mode;
        this.sourceType = sourceType;
        shareBar.setMode(ShareBar.MODE_SEARCH);
        updateFabVisibility();
    }

    /**
     * Hidden by default and shown only for mode 2 with sourceType 4, 2 or 100; for example, mode 2
     * with sourceType 3 keeps it hidden.
     */
    private void updateFabVisibility() {
        fabAdd.setVisibility(View.GONE);

        if (mode == 2 && (this.sourceType == 4
                || this.sourceType == 2 || sourceType == 100)) {
            fabAdd.setVisibility(View.VISIBLE);
        }
    }

    private void enterSelectionMode(Set<MediaItem> source) {
        toolbarController.setEditMode(true);
        // Bottom padding equal to the share bar height keeps the last grid rows clear of the bar;
        // before the bar is laid out its height is 0.
        mosaicLayout.setPadding(0, 0, 0, shareBar.getHeight());
        mosaicView.enterSelection(source);

        fabAdd.setVisibility(View.GONE);
    }

    /**
     * Guards exitSelectionMode so the close icon and back press do nothing when no selection is
     * active.
     */
    private void exitSelectionIfActive() {
        if (presenter.getChoiceMode().multiSelect) {
            exitSelectionMode();
        }
    }
}
