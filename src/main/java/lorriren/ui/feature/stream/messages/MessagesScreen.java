/*
 * Drives the stream's message list. It fills a MessagesAdapter with items built from activity
 * data, keeps an optional hint item at index 0, and shows or hides an empty-state view once the
 * first load has happened. showActivities fills the first page, replaceActivities reloads while
 * keeping the scroll anchor, appendMediaPage expands one activity, and appendSelection and
 * updateMediaItem manage the type-10 pending-upload item. Taps in the adapter and on the button
 * are re-emitted through addSignal, inviteSignal and the getter signals. bindStream must run
 * before replaceActivities, which reads the stream without a null check.
 */
package lorriren.ui.feature.stream.messages;

import android.app.Activity;
import android.graphics.Rect;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NStreamMediaListResponse;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presentation.media.mosaic.MosaicContext;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.stream.baby.BabyStreamHelper;
import lorriren.ui.feature.stream.messages.item.ActivityMessage;
import lorriren.ui.feature.stream.messages.item.BaseMessage;
import lorriren.ui.feature.stream.messages.item.EmptyHintMessage;
import lorriren.ui.feature.stream.messages.item.MessageItemFactory;
import lorriren.ui.feature.stream.messages.item.NotUploadMediaMessage;
import lorriren.ui.feature.stream.messages.views.MediaHolder;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.Navigator;
import lorriren.ImageLoader;

import java.util.List;
import java.util.Set;

import rx.functions.Func1;
import rx.subjects.PublishSubject;
import solid.ui.widget.RecyclerViewUtils;

public class MessagesScreen extends BaseScreen {
    @BindView(R.id.load_more_view) LoadMoreRecyclerView recyclerView;
    @BindView(R.id.empty) View emptyView;
    @BindView(R.id.action_share_to_stream) TextView addBtn;

    /**
     * addSignal emits null when the adapter's add action fires, and inviteSignal emits null when
     * addBtn is tapped. Listeners subscribe to them from outside.
     */
    public PublishSubject<Void> addSignal = PublishSubject.k();
    public PublishSubject<Void> inviteSignal = PublishSubject.k();
    private Activity activity;
    private MosaicContext presentationHelper;
    private ImageLoader resourceHelper;
    private MessagesAdapter streamAdapter;
    private Stream stream;
    private long streamId;
    /**
     * getEmptyItem creates this once and then reuses it, so the indexOf, contains and remove calls
     * below all find the same instance.
     */
    private EmptyHintMessage emptyItem;
    private MessagesPresenter host;
    /**
     * Set by the first showActivities call. Until then updateEmptyItem adds no hint and
     * updateEmptyView leaves the empty view untouched.
     */
    private boolean hasLoaded = false;

    public MessagesScreen(StreamMessagesFragment fragment, MessagesPresenter presenter, View view, long streamId) {
        this.activity = fragment.getActivity();
        this.host = presenter;
        ButterKnife.bind(this, view);
        this.streamId = streamId;
        this.presentationHelper = new MosaicContext(activity);
        this.resourceHelper = new ImageLoader(view.getContext());
        // Names each portrait. With no stream bound yet, or with a non-baby stream, this is the
        // user's own name. In a baby stream it is the name BabyStreamHelper derives from the
        // stream and the presenter's user id.
        this.streamAdapter = new MessagesAdapter(presentationHelper, resourceHelper, new Func1<User, String>() {
            @Override
            public String a(User portraitItem) {
                if (stream == null) {
                    return portraitItem.getName();
                }
                if (stream.isBabyStream()) {
                    return BabyStreamHelper.getMemberName(stream, presenter.getUserId(), portraitItem);
                } else {
                    return portraitItem.getName();
                }
            }
        });
        // The adapter assumes there are no more pages until setHasMore is called with true.
        streamAdapter.setHasMore(false);
        streamAdapter.setDisplayMode(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(streamAdapter);
        recyclerView.a(new MessageItemDecoration(recyclerView.getContext(), streamAdapter));
        // Item animations are turned off, so the inserts and removals below appear at once.
        recyclerView.setItemAnimator(null);

        // The emitted value is ignored; the stream opened is always the id passed to the
        // constructor.
        this.subscribe(streamAdapter.openStreamSubject, o -> openStreamPage(streamId, o));

        this.subscribe(streamAdapter.addClickSubject, o -> onAddRequested(o));

        // A tap on this button goes to inviteSignal, not to addSignal.
        this.addBtn.setOnClickListener(v -> onInviteClicked(v));
    }

    void openStreamPage(long streamId, Object o) {
        Navigator.openStream(activity, streamId, 1);
    }

    void onAddRequested(Object o) {
        addSignal.a_(null);
    }

    void onInviteClicked(View view) {
        inviteSignal.a_(null);
    }

    /**
     * Chooses the button label by stream kind, then adds or removes the hint to match the stream's
     * current state.
     */
    public void bindStream(Stream stream) {
        this.stream = stream;
        if (stream.isBabyStream()) {
            this.addBtn.setText(R.string.streams_label_emptyBabyStream_title);
        } else {
            this.addBtn.setText(R.string.streams_info_emptystream_title);
        }
        updateEmptyItem();
    }

    /**
     * Returns null when no stream is bound or the stream cannot show a hint; otherwise returns the
     * cached instance.
     */
    private EmptyHintMessage getEmptyItem() {
        EmptyHintMessage item = null;
        if (stream != null && stream.canShowEmptyHint()) {
            if (emptyItem == null) {
                emptyItem = new EmptyHintMessage(stream);
            }
            item = emptyItem;
        }
        return item;
    }

    public void showActivities(List<NActivity> dataList) {
        hasLoaded = true;
        // An existing item of type -1 survives the reset and is put back first. The hint then goes
        // in front of it, so the order is hint, then the type -1 item, then the messages.
        BaseMessage oldFirstItem = streamAdapter.findItemByType(-1);
        streamAdapter.setItems(MessageItemFactory.buildMessages(0L, MessageItemFactory.fromActivities(dataList, streamId)));
        if (oldFirstItem != null) {
            streamAdapter.getItems().add(0, oldFirstItem);
        }

        if (stream != null && !stream.emptyHintClosed) {
            EmptyHintMessage empty = getEmptyItem();
            if (empty != null) {
                streamAdapter.getItems().add(0, empty);
            }
        }
        streamAdapter.setLoading(false);
        streamAdapter.notifyDataSetChanged();
        // Passes the index of the last item in the new list.
        recyclerView.a_(streamAdapter.getItems().size() - 1);
        updateEmptyView();
    }

    public void replaceActivities(List<NActivity> dataList) {
        // Remember the first visible item that is not the hint, to keep the scroll position after reloading
        BaseMessage oldFirstItem = null;
        int anchorItemY = 0;
        // Children are walked in their on-screen order, so the first non-hint child found is the
        // topmost visible message, and its top becomes the pixel offset to restore.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            int itemPosition = recyclerView.f(childAt);
            BaseMessage item = (BaseMessage) streamAdapter.getItems().get(itemPosition);
            if (!(item instanceof EmptyHintMessage)) {
                oldFirstItem = item;
                anchorItemY = childAt.getTop();
                break;
            }
        }

        // The hint is taken out so that replaceItems handles only messages. It is put back at
        // index 0 below if the stream still allows it and the hint was not closed.
        if (this.stream.hasEmptyHint() && !this.stream.emptyHintClosed) {
            streamAdapter.getItems().remove(emptyItem);
        }

        streamAdapter.replaceItems(MessageItemFactory.buildMessages(0L, MessageItemFactory.fromActivities(dataList, streamId)));
        if (this.stream.canShowEmptyHint()) {
            if (!this.stream.emptyHintClosed) {
                EmptyHintMessage empty = getEmptyItem();
                if (empty != null) {
                    streamAdapter.getItems().add(0, empty);
                }
            }
        }

        streamAdapter.setLoading(false);

        if (oldFirstItem != null) {
            final BaseMessage anchor = oldFirstItem;
            final int anchorTop = anchorItemY;
            // Restoring waits for the next pre-draw, after the adapter has rebuilt its rows. The
            // listener removes itself so it runs only once, then finds the anchor's new index and
            // passes it along with the old top offset.
            recyclerView.getViewTreeObserver().
                    addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int idx = streamAdapter.getItems().indexOf(anchor);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).b(idx, anchorTop);
                    return true;
                }
            });
        }
        // This runs before that pre-draw, so the new items are laid out before the anchor is
        // restored.
        streamAdapter.notifyDataSetChanged();

        updateEmptyView();
    }

    public void setLoading(boolean loading) {
        streamAdapter.setLoading(loading);
    }

    public void setHasMore(boolean hasMore) {
        streamAdapter.setHasMore(hasMore);
    }

    /**
     * Inserts the page's media items right after the matching activity and announces only that
     * range. For example, if the activity sits at position 3, the items go in from position 4. An
     * unknown activityId does nothing.
     */
    public void appendMediaPage(long activityId, NStreamMediaListResponse data) {
        Pair<ActivityMessage, Integer> pair = streamAdapter.findActivity(activityId);
        if (pair != null) {
            List<BaseMessage> items = MessageItemFactory.buildMediaItems(pair.first, data.data, data.pagination.hasMore);
            streamAdapter.insertItems(pair.second + 1, items);
            streamAdapter.notifyItemRangeInserted(pair.second + 1, items.size());

            updateEmptyView();
        }
    }

    /**
     * Does nothing unless a stream is bound and it can show a hint. A closed hint is removed from
     * wherever it sits. An open hint is added at index 0 only after the first load and only if it
     * is not already present, because showActivities places it itself on that load.
     */
    public void updateEmptyItem() {
        if (stream != null && stream.canShowEmptyHint()) {
            int oldEmptyIndex = streamAdapter.getItems().indexOf(emptyItem);
            if (stream.emptyHintClosed) {
                if (oldEmptyIndex != -1) {
                    streamAdapter.getItems().remove(oldEmptyIndex);
                    streamAdapter.notifyItemRemoved(oldEmptyIndex);
                }
            } else {
                if (hasLoaded) {
                    if (stream.canShowEmptyHint() && !streamAdapter.getItems().contains(emptyItem)) {
                        EmptyHintMessage empty = getEmptyItem();
                        if (empty != null) {
                            streamAdapter.getItems().add(0, empty);
                        }
                        streamAdapter.notifyItemInserted(0);
                    }
                }
            }
        }
    }

    public PhotoView.TransitionCallback createPreviewCallback() {
        return new PhotoView.TransitionCallback() {
            @Override
            public Rect getItemRect(Object src) {
                // Only Media sources can be matched to an on-screen rect; any other source yields
                // null.
                if (src instanceof Media) {
                    Media media = (Media) src;
                    return findMediaRect(recyclerView, media);
                }
                return null;
            }

            @Override
            public void onTransitionEnd(Object resolved) {

            }
        };
    }

    /**
     * Checks only the visible positions and skips message types that have no media. Returns the
     * first non-null rect that a MediaHolder reports for the media, or null if none is visible.
     */
    public Rect findMediaRect(RecyclerView recycler, Media media) {
        int position;
        Pair<Integer, Integer> pair = RecyclerViewUtils.getVisibleRange(recycler);
        for(position=pair.first;position<=pair.second;position++){
            BaseMessage holder = (BaseMessage) streamAdapter.getItems().get(position);
            if(MessageTypes.hasNoMedia(holder.getType())){
                continue;
            }
            RecyclerView.ViewHolder viewHolder = recycler.c(position);
            if(viewHolder instanceof MediaHolder){
                Rect to = ((MediaHolder)viewHolder).getMediaRect(media);
                if(to != null){
                    return to;
                }
            }
        }
        return null;
    }

    /**
     * These signals are passed straight through from the adapter and the recycler view, so
     * subscribers receive their events unchanged.
     */
    public PublishSubject<Pair<List<Media>, Media>> getMediaSelectSignal() {
        return streamAdapter.mediaClickSubject;
    }

    public PublishSubject<StreamMedia> getShareSignal() {
        return streamAdapter.shareSubject;
    }

    public PublishSubject<Void> getScrollEndSignal() {
        return recyclerView.loadMoreSubject;
    }

    public PublishSubject<Long> getStreamIdSignal() {
        return streamAdapter.loadMediaSubject;
    }

    public void appendSelection(Set<Long> selectedItems) {
        // Existing type-10 items are dropped first. A new selection item is appended at the end
        // only for a non-empty set, so a null or empty set simply clears them.
        streamAdapter.removeItemsByType(10);
        if (selectedItems != null && !selectedItems.isEmpty()) {
            streamAdapter.getItems().add(MessageItemFactory.buildNotUploadMessage(selectedItems));
        }
        streamAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Acts only when the item found by findItemByType(10) is a NotUploadMediaMessage. When its
     * last media is removed, all type-10 items are dropped.
     */
    public void updateMediaItem(long itemId) {
        BaseMessage oldFirstItem = streamAdapter.findItemByType(10);
        if (oldFirstItem != null && oldFirstItem instanceof NotUploadMediaMessage) {
            NotUploadMediaMessage mediaItem = (NotUploadMediaMessage) oldFirstItem;
            mediaItem.removeMedia(itemId);
            if (!mediaItem.hasMedia()) {
                streamAdapter.removeItemsByType(10);
            }
            streamAdapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * Runs only after the first load. With zero items emptyView is shown; otherwise it is hidden
     * with INVISIBLE, which keeps its layout space.
     */
    private void updateEmptyView() {
        if (hasLoaded) {
            if (streamAdapter.getItemCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // A list holding only the hint item still counts as empty
                if (streamAdapter.getItemCount() == 1 && streamAdapter.getItems().contains(emptyItem)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
