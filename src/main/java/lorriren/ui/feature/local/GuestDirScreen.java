/*
 * Drives a grid of media that switches between a browsing mode and a selection mode. The
 * constructor wires the toolbars, share bar, mosaic adapter and fast scroller. It then subscribes
 * to the adapter's selection streams, which keep the choiceMode flag, the edit toolbar title, the
 * select-all label and the share bar count in step. Share-bar actions hand a copied list of the
 * selected Media to the public subjects, so callers react to them instead of this class doing the
 * work. A mode requested before data arrives is held in pendingState and applied by setSections.
 */
package lorriren.ui.feature.local;

import android.app.Activity;
import android.graphics.Rect;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.presentation.state.PendingState;
import lorriren.presentation.widget.MosaicChoiceMode;
import lorriren.presentation.widget.mosaic.DefaultMosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.ToolbarController;
import lorriren.util.analytics.Analytics;
import lorriren.util.common.loader.ContactsLoader;
import lorriren.util.dialog.DialogActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GuestDirScreen extends BaseScreen {
    /**
     * Each subject receives the selected Media for one share-bar action: delete, add-to-stream and
     * share get the list directly, while moveToSecretSubject gets it only after the check in
     * moveToSecret.
     */
    public rx.subjects.PublishSubject<List<Media>> deleteSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> addToStreamSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> shareSubject = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<List<Media>> moveToSecretSubject = rx.subjects.PublishSubject.l();

    public rx.subjects.PublishSubject<List<Media>> mediaSubject = rx.subjects.PublishSubject.l();

    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;

    @Bind(R.id.grid_view)
    MosaicView mosaicView;

    @Bind(R.id.share_bar)
    ShareBar shareBar;
    @Bind(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;

    private ToolbarController toolbarController;

    public MosaicAdapter mosaicAdapter;
    private GuestDirMosaicVHDelegate mosaicDelegate;

    private Activity activity;
    /**
     * Set only by enterChoiceMode and exitChoiceMode; it gates exitChoiceModeIfActive, the
     * selection-start callback and updateSelectionTitle.
     */
    private boolean choiceMode;
    /**
     * Its title doubles as state: the click handler compares the title with the select_all and
     * cancel_all_selection strings to decide what to do.
     */
    private MenuItem selectAllItem;
    /**
     * Mode to apply once sections are loaded; null means nothing is waiting.
     */
    private PendingState pendingState;

    public GuestDirScreen(final Activity activity, View rootView, String title, RequestManager glideManager) {
        this.activity = activity;
        ButterKnife.bind(this, rootView);

        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        shareBar.setMenuType(ShareBar.MENU_GUEST);
        toolbarController = new ToolbarController(toolbar, editToolbar, shareBar);

        mosaicDelegate = new GuestDirMosaicVHDelegate();
        mosaicAdapter = new DefaultMosaicAdapter.MosaicAdapterBuilder(mosaicView).setDelegate(mosaicDelegate)
                .setChoiceEnabled(true).build();
        // Section headers are hidden, so the grid shows media without group titles.
        mosaicAdapter.setSectionHeaderVisible(false);
        mosaicView.setAdapter(mosaicAdapter);

        fastScroller.setRecyclerView(mosaicView);
        mosaicView.j(fastScroller);

        // Must run after mosaicAdapter is built, because it subscribes to the adapter's
        // observables and creates selectAllItem, which those callbacks use.
        setupEditToolbar();

        // Starts in browsing state, with the adapter in View mode and the toolbars in their
        // non-edit layout.
        exitChoiceMode();
    }

    public void setSections(List<MosaicSection> sections) {
        mosaicView.setSectionList(sections);

        // Apply a mode that was requested before the sections were loaded
        if (pendingState != null) {
            // The field is cleared before the mode is applied, so a later setSections call does
            // not apply it again.
            PendingState s = pendingState;
            pendingState = null;

            if (s.choiceMode) {
                enterChoiceMode();

            } else {
                exitChoiceMode();
            }
        }
    }

    /**
     * Returns true only when selection mode was active and has now been left; false means nothing
     * changed.
     */
    public boolean exitChoiceModeIfActive() {
        if (choiceMode) {
            exitChoiceMode();
            return true;
        } else {
            return false;
        }
    }

    public void setPendingState(PendingState pendingState) {
        this.pendingState = pendingState;
    }

    public boolean isChoiceMode() {
        return choiceMode;
    }

    public void leaveSelectionMode() {
        exitChoiceMode();
    }

    private void setupEditToolbar() {
        selectAllItem = editToolbar.getMenu().add(activity.getString(R.string.select_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Example: with 5 items all selected, the count callback has set the title to
                // cancel_all_selection, so a tap clears the selection; otherwise a tap selects
                // all. A title that matches neither string does nothing.
                if (activity.getString(R.string.select_all).equals(item.getTitle())) {
                    mosaicAdapter.selectAll();
                } else if (activity.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                    mosaicAdapter.clearSelection();
                }
                return true;
            }
        });

        subscribeUntilDetached(mosaicAdapter.selectionStartObservable(), new rx.functions.Action1<Set<MediaItem>>() {
            @Override
            public void call(Set<MediaItem> mediaItems) {
                // Only a start event that arrives while browsing switches mode, and the set size
                // seeds the share bar count.
                if (!isChoiceMode()) {
                    enterChoiceMode();
                    shareBar.setSelectedCount(mediaItems.size());
                }
            }
        });

        subscribeUntilDetached(mosaicAdapter.selectionCountObservable(), new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer count) {
                // Counts that arrive while the adapter is in View mode are ignored, so the edit
                // toolbar and share bar are not updated outside selection mode.
                if (mosaicAdapter.getChoiceMode() == MosaicChoiceMode.Choice) {
                    updateSelectionTitle();

                    if (mosaicAdapter.getAllItems().size() == count) {
                        selectAllItem.setTitle(activity.getString(R.string.cancel_all_selection));
                    } else {
                        selectAllItem.setTitle(activity.getString(R.string.select_all));
                    }

                    shareBar.setSelectedCount(count);
                }
            }
        });

        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The selection is copied into a new list, so each subject receives its own list
                // rather than the adapter's collection. An unknown item id still returns true and
                // passes nothing on.
                List<Media> medias = new ArrayList<>();
                medias.addAll(mosaicAdapter.getSelection().getSelectedMedia());
                switch (item.getItemId()) {
                    case R.id.action_add_or_new_stream:
                        addToStreamSubject.a(medias);
                        break;
                    case R.id.action_share:
                        Analytics.guestDirShare();
                        shareSubject.a(medias);
                        break;
                    case R.id.action_more:
                        Analytics.guestDirMore();
                        // More goes through moveToSecret, which may show a login prompt instead of
                        // passing the media on.
                        moveToSecret(medias);
                        break;
                    case R.id.action_delete:
                        Analytics.guestDirDelete();
                        deleteSubject.a(medias);
                        break;
                }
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
    public void moveToSecret(final List<Media> medias) {
        // The callback's count picks the branch: 0 passes the media to moveToSecretSubject, and
        // any other value shows the login prompt without passing the media on.
        ContactsLoader.load(activity, false).c(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer count) {
                if (count == 0) {
                    Analytics.guestDirMoveToSecret();
                    moveToSecretSubject.a(medias);
                } else {
                    Analytics.guestDirSecretLoginPrompt();
                    DialogActions.loginPrompt(activity, R.string.guest_login_scene_secret,
                            R.string.guest_login_scene_secret_description, R.drawable.ic_join_secret, "lock").call(null);
                }
            }
        });
    }

    public PhotoView.PhotoViewInfo createTransitionProvider() {
        return new PhotoView.PhotoViewInfo() {
            @Override
            public Rect getSourceRect(Object obj) {
                // Gives PhotoView the grid rectangle of a Media; any other object yields null.
                return obj instanceof Media ? mosaicAdapter.getItemRect(mosaicView, (Media) obj):null;
            }
        };
    }

    private void enterChoiceMode() {
        choiceMode = true;
        if (mosaicAdapter != null) {
            mosaicAdapter.setChoiceMode(MosaicChoiceMode.Choice);
        }
        toolbarController.setEditMode(true);
        updateSelectionTitle();
        // Only entering is logged; exitChoiceMode has no matching analytics call.
        Analytics.guestDirEnterSelection();
    }

    private void exitChoiceMode() {
        choiceMode = false;
        if (mosaicAdapter != null) {
            mosaicAdapter.setChoiceMode(MosaicChoiceMode.View);
        }
        toolbarController.setEditMode(false);
        updateSelectionTitle();
    }

    private void updateSelectionTitle() {
        // Outside selection mode the edit toolbar title is left as it was. Example: 3 selected
        // shows select_count with 3, and 0 selected shows select_photo.
        if (choiceMode && mosaicAdapter!=null) {
            int count = mosaicAdapter.getSelectedCount();
            if (count > 0) {
                editToolbar.setTitle(activity.getString(R.string.select_count, count));
            } else {
                editToolbar.setTitle(activity.getString(R.string.select_photo));
            }
        }
    }
}
