/*
 * Drives the stream's photo mosaic and its selection mode. The constructor binds the views and
 * builds a selectable MosaicAdapter around a StreamVHDelegate. It also adds a select-all item to
 * the StreamActivity toolbar and subscribes to the adapter's selection-count, selection and close
 * signals. Data arrives through setStream, setSections, setPendingIds and setPeoples. The
 * selecting flag, changed only by enterSelection and exitSelectionMode, decides whether back
 * presses are consumed and whether the toolbar shows a count. Share-bar taps turn the current
 * selection into a list and push it to one of the public subjects for the owner to handle.
 */
package lorriren.ui.feature.stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.api.response.NStreamPeoples;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presentation.state.StreamPendingState;
import lorriren.presentation.widget.SelectionMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapterFactory;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ShareBar;
import lorriren.util.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import solid.util.CollectionUtils;

public class StreamScreen extends BaseScreen {

    @BindView(R.id.mosaic_view) MosaicView mosaicView;
    @BindView(R.id.empty) EmptyView emptyView;
    @BindView(R.id.fast_scroller) RecyclerViewFastScroller fastScroller;
    @BindView(R.id.mosaic_layout) View mosaicLayout;
    private final Activity activity;
    private final Context context;
    private Stream stream;
    public StreamVHDelegate vhDelegate;
    private MosaicAdapter adapter;
    private final MenuItem selectAllItem;
    private StreamPendingState pendingState;
    private List<User> members;
    public rx.subjects.PublishSubject<List<Media>> shareSubject = rx.subjects.PublishSubject.k();
    public rx.subjects.PublishSubject<List<Media>> removeSubject = rx.subjects.PublishSubject.k();
    public rx.subjects.PublishSubject<List<Media>> addToStreamSubject = rx.subjects.PublishSubject.k();
    public rx.subjects.PublishSubject<List<Media>> downloadSubject = rx.subjects.PublishSubject.k();
    public rx.subjects.PublishSubject<List<Media>> saveToLibSubject = rx.subjects.PublishSubject.k();

    /**
     * The activity must be a StreamActivity, because this constructor and the selection methods
     * cast it. The view must contain every bound id, or binding fails at the first one missing.
     */
    public StreamScreen(Activity activity, View view) {
        this.activity = activity;
        this.context = view.getContext();
        ButterKnife.bind(this, view);

        ((StreamActivity) activity).updateShareCount(ShareBar.INITIAL_COUNT);

        // Stays hidden until setSections supplies data and makes it visible.
        mosaicView.setVisibility(View.GONE);
        vhDelegate = new StreamVHDelegate(activity);
        adapter = new MosaicAdapterFactory.MosaicAdapterBuilder(mosaicView)
                .setSelectable(true)
                .setDelegate(vhDelegate)
                .build();
        mosaicView.setAdapter(adapter);
        mosaicView.setItemAnimator(null);
        fastScroller.setRecyclerView(mosaicView);
        mosaicView.setFastScroller(fastScroller);

        // The item is appended to whatever the toolbar menu already holds. Its title doubles as
        // its state, and the click handler compares that text to choose between selecting and
        // deselecting everything.
        selectAllItem = ((StreamActivity) activity).getToolbar().getMenu().add(context.getString(R.string.select_all));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        selectAllItem.setOnMenuItemClickListener(item -> {
            // A title matching neither string does nothing, but the click is still consumed.
            if (context.getString(R.string.select_all).equals(item.getTitle())) {
                adapter.selectAll();
            } else if (context.getString(R.string.cancel_all_selection).equals(item.getTitle())) {
                adapter.deselectAll();
            }
            return true;
        });

        subscribe(adapter.selectedCountSignal(),
                selectedCount -> {
                    // Count changes outside Choice mode are ignored, so the title, the menu item
                    // and the share count update only during selection.
                    if (adapter.getSelectionMode() != SelectionMode.Choice) {
                        return;
                    }
                    updateSelectionTitle();
                    // When every item is selected, the item switches to cancel_all_selection,
                    // so the next tap deselects everything.
                    if (adapter.getAllItems().size() == selectedCount) {
                        selectAllItem.setTitle(context.getString(R.string.cancel_all_selection));
                    } else {
                        selectAllItem.setTitle(context.getString(R.string.select_all));
                    }
                    ((StreamActivity) activity).updateShareCount(selectedCount);
                });
        subscribe(adapter.selectionSignal(),
                selectedMedia -> {
                    // Only the first selection opens selection mode. Later emissions while already
                    // selecting are left to the count subscription above.
                    if (!isSelecting()) {
                        enterSelection(selectedMedia);
                        ((StreamActivity) activity).updateShareCount(selectedMedia.size());
                    }
                });
        subscribe(adapter.closeSignal(),
                ignored -> exitSelection());
        // Starts outside selection mode, so the activity's edit mode is off and the share bar has
        // no listener. updateSelectionTitle returns early here because selecting is false.
        exitSelectionMode();
        initMenu();
    }

    private void initMenu() {
    }

    public MosaicAdapter getAdapter() {
        return adapter;
    }

    public Observable<Void> getCloseSignal() {
        return closeSubject;
    }

    /**
     * Although declared below the constructor, these initializers still run before the constructor
     * body, so the getters never return null.
     */
    private rx.subjects.PublishSubject<Void> closeSubject = rx.subjects.PublishSubject.k();
    private rx.subjects.PublishSubject<Void> enterSubject = rx.subjects.PublishSubject.k();

    public rx.subjects.PublishSubject<Void> getEnterSignal() {
        return enterSubject;
    }

    /**
     * The header signal is the delegate's pending subject, not a subject owned by this screen.
     */
    public Observable<Void> getHeaderSignal() {
        return vhDelegate.getPendingSignal();
    }

    /**
     * The state is held until the next setSections call, which consumes it once.
     */
    public void setPendingState(StreamPendingState previewState) {
        this.pendingState = previewState;
    }

    public void refreshAdapter() {
        adapter.refresh();
    }

    /**
     * Only Media data maps to a rectangle or a scroll target. Any other object yields a null rect
     * and no scroll.
     */
    public PhotoView.TransitionCallback getTransitionCallback() {
        return new PhotoView.TransitionCallback() {
            @Override public Rect getTransitionRect(Object data) {
                if (data instanceof Media) {
                    return adapter.getRectOf(mosaicView, (Media) data);
                }
                return null;
            }
            @Override public void scrollToMedia(Object data) {
                if (data instanceof Media) {
                    mosaicView.scrollToMedia((Media) data);
                }
            }
        };
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * A null stream is stored, but nothing else changes. The empty-view title is set only for
     * family streams, with a separate title for baby streams.
     */
    public void setStream(Stream stream) {
        this.stream = stream;
        if (this.stream != null) {
            vhDelegate.setStream(stream);
            adapter.refresh();

            if (stream.isFamily()) {
                if (stream.isBaby()) {
                    emptyView.showTitle(R.string.streams_label_emptyBabyStream_title);
                } else {
                    emptyView.showTitle(R.string.streams_info_emptystream_title);
                }
            }
        }
    }

    /**
     * The mosaic becomes visible even for an empty or null list. In that case the empty view is
     * shown over it with the blank gallery icon.
     */
    public void setSections(List<MosaicSection> sections) {
        mosaicView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            mosaicView.setSectionList(sections);
            adapter.refresh();
        }

        if (CollectionUtils.isEmpty(sections)) {
            emptyView.setIcon(R.drawable.blank_gallery);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (pendingState != null) {
            // The state is copied and cleared before it is acted on, so it applies to exactly one
            // section update.
            StreamPendingState previewState = pendingState;
            pendingState = null;
            // With selectOnEnter, the list first scrolls to the pending media id and then enters
            // selection with no preselected keys. Otherwise any selection is closed.
            if (previewState.selectOnEnter) {
                adapter.getScrollHelper().scrollTo(previewState.mediaId);
                enterSelection(null);
            } else {
                exitSelectionMode();
            }
        }
    }

    public void setPendingIds(Set<Long> pendingIds) {
        vhDelegate.setPendingIds(pendingIds);
    }

    public void setMembers(List<User> members) {
        // A null list is ignored, keeping the previous members and the delegate's state.
        if (members != null) {
            this.members = members;
            vhDelegate.setMembers(members);
        }
    }

    public void setPeoples(NStreamPeoples peoples) {
        if (peoples != null) {
            vhDelegate.setPeoples(peoples);
            adapter.refresh();
        }
    }

    /**
     * Returns true, consuming the back press, only while selecting; the press then just leaves
     * selection mode.
     */
    public boolean handleBackPressed() {
        if (!selecting) {
            return false;
        }
        exitSelectionMode();
        return true;
    }

    private boolean selecting = false;

    public boolean isSelecting() {
        return selecting;
    }

    /**
     * Takes the same path as setSections with selectOnEnter: enterSelection with null keys.
     */
    public void clearSelection() {
        enterSelection(null);
    }

    public void exitSelection() {
        exitSelectionMode();
    }

    /**
     * The flag must be set before updateSelectionTitle, which returns early while selecting is
     * false. The share-bar listener is installed here and removed again in exitSelectionMode.
     */
    private void enterSelection(Set<MediaKey> selectedKeys) {
        selecting = true;
        mosaicView.enterSelection(selectedKeys);
        ((StreamActivity) activity).setEditMode(true);
        ((StreamActivity) activity).getShareBar().setOnMenuItemClickListener(this::onActionItemClick);
        updateSelectionTitle();
    }

    /**
     * Builds a new list from the adapter's selected media and pushes it to the subject that
     * matches the tapped action; only removal is also sent to Analytics. Unknown item ids push
     * nothing but still consume the click.
     */
    boolean onActionItemClick(MenuItem item) {
        List<Media> selectedList = new ArrayList<>();
        for (Media media : adapter.getSelectedMedia()) {
            selectedList.add(media);
        }
        int selectedCount = selectedList.size();
        switch (item.getItemId()) {
            case R.id.action_share:
                shareSubject.a_(selectedList);
                break;
            case R.id.action_remove_media_from_stream:
                removeSubject.a_(selectedList);
                Analytics.trackRemove("Stream", selectedCount);
                break;
            case R.id.action_add_or_new_stream:
                addToStreamSubject.a_(selectedList);
                break;
            case R.id.action_download_media:
                downloadSubject.a_(selectedList);
                break;
            case R.id.action_save_to_lib:
                saveToLibSubject.a_(selectedList);
                break;
        }
        return true;
    }

    /**
     * Clearing the share-bar listener stops action taps from reaching onActionItemClick until
     * selection is entered again. The call to updateSelectionTitle is a no-op here because
     * selecting is already false.
     */
    private void exitSelectionMode() {
        selecting = false;
        mosaicView.exitSelection();
        ((StreamActivity) activity).setEditMode(false);
        ((StreamActivity) activity).getShareBar().setOnMenuItemClickListener(null);
        updateSelectionTitle();
        mosaicLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Sets the title only while selecting. For example, 3 selected items give select_count
     * formatted with 3, and 0 gives select_photo.
     */
    private void updateSelectionTitle() {
        if (!selecting || adapter == null) {
            return;
        }
        int x = adapter.getSelectedCount();
        if (x > 0) {
            ((StreamActivity) activity).getToolbar().setTitle(context.getString(R.string.select_count, x));
        } else {
            ((StreamActivity) activity).getToolbar().setTitle(context.getString(R.string.select_photo));
        }
    }
}
