/*
 * Drives a directory's media grid in two modes, browsing and multi-select, and reports user
 * actions on the selection through public subjects. The constructor binds the views, builds a
 * GuestDirAdapter that shares one MosaicSelection, wires the toolbars and adapter streams, and
 * then starts in browse mode. The adapter's selection events switch modes: a start event enters
 * selection, a count of zero in choice state leaves it, and other counts refresh the titles. A
 * selection requested before data arrives is held as pending and applied by showSections once
 * sections are set. Share bar items emit a snapshot of the selected media to the delete, share or
 * slideshow subjects.
 */
package lorriren.guest.screen;

import android.app.Activity;
import android.graphics.Rect;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.guest.adapter.GuestDirAdapter;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.data.EditDirInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.BaseScreen;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicSelection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GuestDirScreen extends BaseScreen {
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

    private MenuItem selectAllItem;
    /**
     * Subscribers receive a list of the selected media when the delete action is tapped; the
     * slideshow and share subjects below work the same way, and share also carries its target.
     */
    public PublishSubject<List<Media>> deleteSubject = PublishSubject.create();
    public PublishSubject<Pair<ShareTarget, ? extends List<Media>>> shareSubject =
            PublishSubject.create();
    public PublishSubject<List<Media>> slideshowSubject = PublishSubject.create();

    private Activity activity;
    private ModeToolbar toolbarController;

    public GuestDirAdapter adapter;
    /**
     * Set by setPendingSelection and consumed at most once, by the next showSections call.
     */
    private EditDirInfo pendingSelection;
    private MosaicSelection selectionState;
    /**
     * True between enterSelection and exitSelection, and mirrored into the adapter's ViewState and
     * the toolbar editing mode.
     */
    private boolean selectionMode;

    public GuestDirScreen(final Activity activity, View container, String title,
            RequestManager callback) {
        this.activity = activity;
        ButterKnife.bind(this, container);

        toolbar.setTitle(title);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        shareBar.inflateMenu(R.menu.local_media_actions);
        toolbarController = new ModeToolbar(toolbar, editToolbar, shareBar);
        selectionState = new MosaicSelection();
        adapter =
                new GuestDirAdapter(activity, mosaicView.getGridInfo(), callback,
                        selectionState);
        mosaicView.setAdapter(adapter);
        fastScroller.setRecyclerView(mosaicView);
        // The toolbars and adapter subscriptions need the adapter to exist first, and
        // exitSelection runs last so the screen starts in browse mode with editing off.
        setUpToolbars();
        exitSelection();
    }

    public void showSections(List<MediaSection> sectionList) {
        mosaicView.setSectionList(sectionList);
        // The request is cleared before it is applied, so it takes effect only for the first
        // section list after it was set; later calls only replace the sections.
        if (pendingSelection != null) {
            EditDirInfo request = pendingSelection;
            pendingSelection = null;
            if (request.editing) {
                adapter.setSelection(request.selection);
                enterSelection();
            } else {
                exitSelection();
            }
        }
    }

    /**
     * Returns true when a selection was active and has just been closed, which lets a caller treat
     * the event as consumed; false leaves the state untouched.
     */
    public boolean exitSelectionIfActive() {
        if (!selectionMode) {
            return false;
        }
        exitSelection();
        return true;
    }

    public void setPendingSelection(EditDirInfo request) {
        this.pendingSelection = request;
    }

    public boolean isSelecting() {
        return selectionMode;
    }

    public void leaveSelection() {
        exitSelection();
    }

    private void setUpToolbars() {
        selectAllItem = editToolbar.getMenu().add(activity.getString(R.string.select_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item's current title decides the action, because the selection-count
                // subscription swaps that title between the select-all and cancel-all strings.
                if (activity.getString(R.string.select_all).equals(item.getTitle())) {
                    adapter.setSelectionAll();
                } else if (activity.getString(R.string.cancel_all_selection).equals(
                        item.getTitle())) {
                    adapter.setSelectionNone();
                }
                return true;
            }
        });
        subscribe(adapter.startSelectionEvent(), new rx.functions.Action1<Set<MediaKey>>() {
            @Override
            public void call(Set<MediaKey> set) {
                // The guard avoids re-entering selection when a start event arrives while already
                // selecting.
                if (!isSelecting()) {
                    enterSelection();
                }
            }
        });
        subscribe(adapter.selectionCount(), new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // A count of zero exits only while the adapter is in choice state; otherwise the
                // title is refreshed. For example, with 10 media a count of 10 retitles the item
                // to cancel all, and a count of 9 sets it back to select all.
                if (integer == 0 && adapter.getState() == ViewState.Choice) {
                    exitSelection();
                } else {
                    updateSelectionTitle();
                    if (adapter.getMediaList().size() == integer) {
                        selectAllItem.setTitle(activity.getString(R.string.cancel_all_selection));
                    } else {
                        selectAllItem.setTitle(activity.getString(R.string.select_all));
                    }
                }
            }
        });
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A separate copy of the selection is built, so subscribers get a list that later
                // selection changes do not alter.
                final List<Media> selected = new ArrayList<Media>();
                selected.addAll(adapter.getSelectionValues());
                switch (item.getItemId()) {
                case R.id.action_slideshow:
                    slideshowSubject.onNext(selected);
                    break;
                case R.id.action_delete_local_media:
                    deleteSubject.onNext(selected);
                    break;
                case R.id.action_share_to_weixin_friend:
                    shareSubject.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), selected));
                    break;
                case R.id.action_share_to_weixin_pyq:
                    shareSubject.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), selected));
                    break;
                case R.id.action_share_to_qq_friend:
                    shareSubject.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), selected));
                    break;
                case R.id.action_share_to_qzone:
                    shareSubject.onNext(Pair.create(ShareTarget.ofApp(), selected));
                    break;
                case R.id.action_share_to_weibo:
                    shareSubject.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), selected));
                    break;
                case R.id.action_share_to_more_app:
                    shareSubject.onNext(Pair.create(ShareTarget.ofApp(), selected));
                    break;
                // Unlisted ids emit nothing, but the click is still reported as handled.
                default:
                    break;
                }

                return true;
            }
        });

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        // Closing the edit toolbar goes through the activity's back handling rather than calling
        // exitSelection directly.
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Returns a provider the photo view can ask for a media item's on-screen rect in the grid;
     * anything that is not a Media yields null.
     */
    public PhotoView.TransitionInfo createRectProvider() {
        return new PhotoView.TransitionInfo() {
            @Override
            public Rect getRect(Object i) {
                if (i instanceof Media) {
                    return adapter.getItemRect(mosaicView, (Media) i);
                }
                return null;
            }
        };
    }

    private void enterSelection() {
        selectionMode = true;
        if (adapter != null) {
            adapter.setState(ViewState.Choice);
        }
        toolbarController.setEditing(true);
        updateSelectionTitle();
    }

    private void exitSelection() {
        selectionMode = false;
        if (adapter != null) {
            adapter.setState(ViewState.View);
        }
        toolbarController.setEditing(false);
        updateSelectionTitle();
    }

    /**
     * Does nothing outside selection mode, so the edit toolbar title stays as it was. In selection
     * mode a positive count shows the formatted count string, so 3 selected items pass 3 to
     * select_count, and zero shows the select-photo prompt.
     */
    private void updateSelectionTitle() {
        if (selectionMode && adapter != null) {
            int selecedCount = adapter.getSelectionCount();
            if (selecedCount > 0) {
                editToolbar
                        .setTitle(activity.getString(R.string.select_count, selecedCount));
            } else {
                editToolbar.setTitle(activity.getString(R.string.select_photo));
            }
        }
    }
}
