/*
 * Runs a stream's message list by placing a StreamAdapter in a vertical RecyclerView and feeding
 * it activity pages, media pages and a not-uploaded tail. Adapter clicks become navigation,
 * sharing, header dismissal and the two public signals. After setStream, callers push data through
 * prependActivities, replaceActivities, appendMediaPage and appendSelection. Each of these edits
 * adapter.getItems() in place and then notifies the adapter. An optional invite header is kept at
 * index 0 by updateHeader and counts as "empty" in updateEmptyState.
 */
package lorriren.stream.messages;

import android.app.Activity;
import android.graphics.Rect;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AppServices;
import lorriren.Callback;
import lorriren.ImageLoader;
import lorriren.InviteItem;
import lorriren.MessageNotUploadMedia;
import lorriren.PageToken;
import lorriren.StreamActions;
import lorriren.StreamItem;
import lorriren.StreamItems;
import lorriren.StreamNavigator;
import lorriren.TitleResolver;
import solid.ui.widget.RecyclerViewUtils;
import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NStreamMediaListResponse;
import lorriren.model.UserPrefs;
import lorriren.model.data.Album;
import lorriren.model.data.InviteInfo;
import lorriren.model.data.MediaItem;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.presentation.media.MediaPresenter;
import lorriren.presentation.ui.BaseScreen;
import lorriren.preview.cview.TransitionCallback;
import lorriren.stream.R;
import lorriren.stream.R;
import lorriren.stream.baby.BabyTitles;
import lorriren.stream.messages.views.MediaViewHolder;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.LoadMoreRecyclerView;

import rx.Observable;

import java.util.List;
import java.util.Set;

public class MessagesScreen extends BaseScreen {
    private Activity activity;

    @BindView(R.id.load_more_view)
    LoadMoreRecyclerView recyclerView;

    @BindView(R.id.empty)
    EmptyView emptyView;

    private MediaPresenter mediaPresenter;
    private ImageLoader imageLoader;
    private StreamAdapter adapter;

    /**
     * Both signals are emitted with a null payload, so listeners receive only the event.
     */
    public Callback<Void> refreshSignal = Callback.create();
    public Callback<Void> emptyClickSignal  = Callback.create();
    /**
     * Stays null until setStream runs. replaceActivities, closeHeader and the invite click read it
     * without a check, so setStream must come first.
     */
    private InviteInfo stream;
    private List<Person> streamMembers;

    /**
     * Created once by updateHeader and reused, so indexOf and remove can find the same instance
     * later.
     */
    private InviteItem streamHeader;
    private long userId;

    /**
     * Set by the first prependActivities call; until then updateEmptyState leaves the empty view
     * untouched.
     */
    private boolean hasLoaded = false;

    public MessagesScreen(StreamMessagesFragment streamMessagesFragment, final MessagesPresenter provider, View view, long userId) {
        activity = streamMessagesFragment.getActivity();
        ButterKnife.bind(this, view);

        this.userId = userId;
        mediaPresenter = new MediaPresenter(activity);
        imageLoader = new ImageLoader(view.getContext());
        // The resolver reads the stream field each time a title is needed, so a later setStream
        // changes titles without rebuilding the adapter. For baby streams it also uses the
        // presenter's baby info.
        adapter = new StreamAdapter(mediaPresenter, imageLoader, new TitleResolver() {
            @Override
            public Object call(Object o) {
                return titleOf((MediaItem) o);
            }

            public String titleOf(MediaItem media) {
                if (stream == null) {
                    return media.getTitle();
                }

                if (stream.isBabyStream()) {
                    return BabyTitles.titleOf(stream, provider.getBabyInfo(), media);
                }

                return media.getTitle();
            }
        });
        adapter.setHasMore(false);
        adapter.setMode(1);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(recyclerView.getContext(), adapter));
        // With no animator, the remove-then-insert moves done by updateHeader show no animation.
        recyclerView.setItemAnimator(null);
        // The clicked entry is passed to openEntry, but the target opened comes only from the
        // userId given to this constructor.
        subscribe(adapter.entryClicks, o -> openEntry(userId, o));

        subscribe(adapter.refreshClicks, o -> notifyRefresh(o));
        subscribe(adapter.inviteClicks.asObservable(), o -> StreamNavigator.shareToFriends(activity, stream.id, 0));
        subscribe(adapter.inviteDismissClicks.asObservable(), o -> closeHeader());

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyClick(v);
            }
        });
    }

    void openEntry(long uid, Object data) {
        StreamActions.trackOpen(stream);

        StreamNavigator.open(activity, uid, 1);
    }

    void notifyRefresh(Object data) {
        refreshSignal.emit(null);
    }

    void onEmptyClick(View v) {
        emptyClickSignal.emit(null);
    }

    /**
     * An existing header is refreshed with the new invite before updateHeader decides whether it
     * stays and moves it back to index 0.
     */
    public void setStream(InviteInfo invite, List<Person> members) {
        this.stream = invite;
        this.streamMembers = members;
        emptyView.setTitleRes(R.string.streams_info_emptystream_title);

        if (streamHeader != null) {
            this.streamHeader.update(invite);
        }

        updateHeader();
    }

    /**
     * Replaces the whole list with grouped activities and keeps any type -1 item on top. For
     * example, a tip plus five groups ends up as header, tip, then the five groups, because
     * updateHeader inserts the header above the tip. The view then jumps to the last item.
     */
    public void prependActivities(List<NActivity> items) {
        hasLoaded = true;
        // Read before setItems, because setItems discards the old list together with the tip.
        StreamItem tip = adapter.findItemOfType(-1);
        adapter.setItems(StreamItems.group(0L, StreamItems.fromActivities(items, userId)));
        if (tip != null) {
            adapter.getItems().add(0, tip);
        }
        updateHeader();
        adapter.setLoadingMore(false);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItems().size() - 1);

        updateEmptyState();
    }

    /**
     * Adds the new grouped items to the current list with addItems rather than clearing it. It
     * then restores the scroll so the first visible non-header row stays at the same pixel offset.
     */
    public void replaceActivities(List<NActivity> items) {
        StreamItem anchor = null;
        int offset = 0;
        // the first visible item that is not the invite header keeps its place after the update
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            anchor = adapter.getItems().get(position);
            if (anchor instanceof InviteItem) {
                anchor = null;
                continue;
            }
            offset = child.getTop();
            break;
        }

        // For a pending stream that has not been accepted, the header is dropped here;
        // updateHeader below may put it back at index 0.
        if (stream.isPending() && !stream.accepted) {
            adapter.getItems().remove(streamHeader);
        }

        adapter.addItems(StreamItems.group(0L, StreamItems.fromActivities(items, userId)));
        updateHeader();

        adapter.setLoadingMore(false);

        // With no anchor (no visible rows, or only the header), a plain refresh is done and the
        // scroll is not restored.
        if (anchor == null) {
            adapter.notifyDataSetChanged();
        } else {
            final StreamItem anchorItem = anchor;
            final int offset_ = offset;
            // Registered before notifyDataSetChanged so it fires on the first draw after the
            // relayout. It removes itself first so it runs only once. For example, an anchor that
            // was at index 4 with top 120px and is now at index 14 is scrolled to index 14, 120px
            // down.
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int newAnchor = adapter.getItems().indexOf(anchorItem);
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lm.scrollToPositionWithOffset(newAnchor, offset_);
                    return true;
                }
            });
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    public void setLoadingMore(boolean loading) {
        adapter.setLoadingMore(loading);
    }

    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }

    /**
     * findPage gives the page token and its index for start. The new items go directly after that
     * index: with the page at index 6 and 3 items, rows 7 to 9 are inserted. If no page matches,
     * nothing happens.
     */
    public void appendMediaPage(long start, NStreamMediaListResponse response) {
        Pair<PageToken, Integer> pp = adapter.findPage(start);
        if (pp != null) {
            List<StreamItem> items = StreamItems.fromMediaPage(pp.first, response.data, response.pagination.hasMore);
            adapter.insertItems(pp.second + 1, items);
            adapter.notifyItemRangeInserted(pp.second + 1, items.size());
            updateEmptyState();
        }
    }

    /**
     * Only invitable streams are handled. The header shows while the per-stream flag is on and
     * there are at most 3 members; if it is already in the list, it is moved back to index 0.
     * Otherwise an existing header is removed. Once the count exceeds 3, the flag is turned off
     * for good, so the header does not come back if members later drop to 3.
     */
    public void updateHeader() {
        if (stream != null && stream.isInvitable()) {
            UserPrefs userPrefs = AppServices.getUserPrefs();
            if (userPrefs.isInviteHeaderEnabled(stream.id) && stream.getMemberCount() <= 3) {
                if (streamHeader == null) {
                    streamHeader = new InviteItem(stream, streamMembers);
                    adapter.getItems().add(0, streamHeader);
                    adapter.notifyItemInserted(0);
                } else {
                    int position = adapter.getItems().indexOf(streamHeader);
                    if (position != -1) {
                        adapter.getItems().remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    adapter.getItems().add(0, streamHeader);
                    adapter.notifyItemInserted(0);
                }
            } else if (streamHeader != null) {
                int position = adapter.getItems().indexOf(streamHeader);
                if (position != -1) {
                    adapter.getItems().remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }

            // turn the invite header flag off once the limit is passed
            if (userPrefs.isInviteHeaderEnabled(stream.id) && stream.getMemberCount() > 3) {
                userPrefs.setInviteHeaderEnabled(stream.id, false);
            }
        }
    }

    /** The invite row closed: it stays off for this stream. */
    void closeHeader() {
        AppServices.getUserPrefs().setInviteHeaderEnabled(stream.id, false);
        // The flag is now false, so this call only removes the header row.
        updateHeader();
    }

    /**
     * Only Media keys resolve to a rectangle; any other key yields null, and onPrepare does
     * nothing.
     */
    public TransitionCallback getPreviewCallback() {
        return new TransitionCallback() {
            @Override
            public Rect getTargetRect(Object key) {
                if (key instanceof Media) {
                    return findMediaRect(recyclerView, (Media) key);
                }
                return null;
            }

            @Override
            public void onPrepare(Object key) {
            }
        };
    }

    /**
     * Scans only the visible adapter positions and skips non-media item types. Each
     * MediaViewHolder is asked for the media's bounds, and the first non-null rectangle wins; the
     * result is null if the media is not on screen.
     */
    public Rect findMediaRect(RecyclerView recyclerView, Media media) {
        Pair<Integer, Integer> range = RecyclerViewUtils.getVisibleItemRange(recyclerView);

        for (int i = range.first; i <= range.second; ++i) {
            StreamItem item = adapter.getItems().get(i);

            if (ItemTypes.isNonMedia(item.getType())) {
                continue;
            }

            // The holder can be null or another type for a position without a bound view;
            // instanceof rules out both.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);

            if (holder instanceof MediaViewHolder) {
                Rect rect = ((MediaViewHolder) holder).getMediaRect(media);
                if (rect != null) {
                    return rect;
                }
            }
        }
        return null;
    }

    public Callback<Pair<List<Media>, Media>> getMediaClicks() {
        return adapter.mediaClicks;
    }

    public Callback<Album> getAlbumClicks() {
        return adapter.albumClicks;
    }

    public Observable<Void> getLoadMoreSignal() {
        return recyclerView.bottomLoadEvent;
    }

    public Callback<Long> getRemovedIds() {
        return adapter.removedIds;
    }

    /**
     * Any previous type-10 tail is removed first, so there is at most one. A new tail is appended
     * at the end only when ids is non-null and non-empty.
     */
    public void appendSelection(Set<Long> ids) {
        adapter.removeItemsOfType(10);
        if (ids != null && !ids.isEmpty()) {
            adapter.getItems().add(StreamItems.notUploaded(ids));
        }

        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Removes aid from the not-uploaded tail and drops the tail once its last media is gone. With
     * no such tail, nothing changes and no refresh happens.
     */
    public void updateAlbumTail(long aid) {
        StreamItem tail = adapter.findItemOfType(10);
        if (tail != null && tail instanceof MessageNotUploadMedia) {
            MessageNotUploadMedia nnm = (MessageNotUploadMedia) tail;
            nnm.removeMedia(aid);
            if (!nnm.hasMedia()) {
                adapter.removeItemsOfType(10);
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * A list holding only the invite header counts as empty; for example, items [header] gives a
     * count of 1 and shows the empty view. Otherwise the view is made INVISIBLE, so it still takes
     * layout space.
     */
    private void updateEmptyState() {
        if (hasLoaded) {
            if (adapter.getItemCount() <= 0) {
                emptyView.setIndicatorResource(R.drawable.blank_gallery);
                emptyView.setVisibility(View.VISIBLE);
            } else if (adapter.getItemCount() == 1 && adapter.getItems().contains(streamHeader)) {
                emptyView.setIndicatorResource(R.drawable.blank_gallery);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
