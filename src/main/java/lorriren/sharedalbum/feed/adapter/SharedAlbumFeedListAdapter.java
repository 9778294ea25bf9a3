/*
 * Drives a RecyclerView feed for one shared album from a flat list of DataItem rows whose viewType
 * picks both the holder that onCreateViewHolder builds and how onBindViewHolder fills it. Pages of
 * feed rows come in through replaceItems or addItems, while the new-message banner, the suggestion
 * card and the loading placeholder are single shared instances inserted and removed by identity.
 * FeedViewHolder turns its FeedContainer's event streams into FeedActionListener calls. The
 * suggestion card's ignore button sends a request whose success clears the card. Each page's size
 * is compared with pageSize to set hasMore.
 */
package lorriren.sharedalbum.feed.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.api.Api;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import io.reactivex.functions.Consumer;
import lorriren.Navigator;
import lorriren.ResponseUnwrapper;
import io.reactivex.schedulers.Schedulers;
import lorriren.ServiceLocator;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import lorriren.common.util.Logger2;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.api.response.NLinkedPeopleMedias;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.Stream;
import lorriren.presentation.media.MediaLoader;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.feed.FeedActionListener;
import lorriren.sharedalbum.feed.FeedContainer;
import lorriren.sharedalbum.feed.FeedData;
import lorriren.sharedalbum.message.StreamMessageActivity;
import lorriren.sharedalbum.widget.RoundAngleLinearLayout;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.mosaic.MosaicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SharedAlbumFeedListAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {
    /**
     * Every PatchProxy.isSupport check in this class consults this redirect; a method that checks
     * it runs its own body only when isSupport returns false.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final Context context;
    private final MediaLoader mediaLoader;
    private final AppModel dataModel;
    /**
     * Null until replaceItems or addItems first creates it; while null, getItemCount reports 0 and
     * setLoading does nothing.
     */
    private List<DataItem<FeedData>> items;
    private FeedActionListener actionListener;
    private Stream album;
    private long albumId;
    /**
     * Shown by the message banner; addItems overwrites it on every non-empty page, including with
     * 0.
     */
    private int newMessageCount = 0;
    private NLinkedPeopleMedias linkedPeopleMedias;
    /**
     * DataItem does not override equals, so contains, indexOf and remove on items match these
     * exact instances. Type 2 is the loading placeholder rendered by MosaicViewHolder, 3 the
     * new-message banner and 4 the suggestion card.
     */
    private final SharedAlbumFeedListAdapter.DataItem placeholderItem = new SharedAlbumFeedListAdapter.DataItem(2, (Object)null);
    private final SharedAlbumFeedListAdapter.DataItem messageItem = new SharedAlbumFeedListAdapter.DataItem(3, (Object)null);
    /**
     * True only when the last setLinkedPeopleMedias call had a non-empty media_ids list;
     * addSuggestItem and refreshSuggestCard read it to decide whether the suggestion row belongs
     * in items.
     */
    private boolean hasLinkedPeople = false;
    private final SharedAlbumFeedListAdapter.DataItem suggestItem = new SharedAlbumFeedListAdapter.DataItem(4, (Object)null);
    private boolean unusedFlag = false;
    private boolean commentsEnabled = false;
    /**
     * With the default Integer.MAX_VALUE no page can reach it, so setHasMore gets false until
     * setPageSize lowers it; with 20, a 20-row page sets hasMore and a 19-row page clears it.
     */
    private int pageSize = Integer.MAX_VALUE;
    private final SharedAlbumFeedListAdapter.DataItem loadingItem = new SharedAlbumFeedListAdapter.DataItem(5, (Object)null);

    /**
     * albumId is used to open the message and suggestion screens and is sent in the ignore
     * request; context inflates feed rows, shows error toasts and starts activities.
     */
    public SharedAlbumFeedListAdapter(Context context, long albumId, MediaLoader mediaLoader, AppModel dataModel) {
        this.context = context;
        this.mediaLoader = mediaLoader;
        this.dataModel = dataModel;
        this.albumId = albumId;
    }

    public void setActionListener(FeedActionListener actionListener) {
        // May stay null: every FeedViewHolder stream filters on actionListener != null when each
        // event arrives, so events before a listener is set are dropped, not queued.
        this.actionListener = actionListener;
    }

    /** Whether a row's comment button opens the comment input. */
    public void setCommentsEnabled(boolean commentsEnabled) {
        // canOpenComments reads this field each time a click arrives, so a change also applies to
        // rows already bound.
        this.commentsEnabled = commentsEnabled;
    }

    /** The feeds a page holds: a full page means more may follow, so scrolling to the end loads them. */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        this.setLoadFlags(16);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if(PatchProxy.isSupport(new Object[]{parent, new Integer(type)}, this, patchRedirect, false, 8541, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(type)}, this, patchRedirect, false, 8541, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            RecyclerView.ViewHolder viewHolder = null;
            // Type 0 and any type not listed here, 5 included, build a FeedViewHolder; 1 builds a
            // divider, 2 the mosaic placeholder, 3 the banner and 4 the suggestion card.
            switch(type) {
            case 0:
            default:
                viewHolder = new SharedAlbumFeedListAdapter.FeedViewHolder(parent, this.mediaLoader, this.dataModel);
                break;
            case 1:
                viewHolder = new SharedAlbumFeedListAdapter.DividerViewHolder(parent);
                break;
            case 2:
                viewHolder = new MosaicViewHolder(parent);
                break;
            case 3:
                viewHolder = new SharedAlbumFeedListAdapter.MessageViewHolder(parent);
                break;
            case 4:
                viewHolder = new SharedAlbumFeedListAdapter.SuggestViewHolder(parent);
            }

            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 8542, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 8542, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The holder's class, not the item's viewType, picks the branch. Only FeedViewHolder
            // receives the DataItem itself; the banner and suggestion card read adapter fields
            // instead. A divider is shown only when it is the last row: with 5 rows, a divider at
            // position 4 is VISIBLE and one at position 2 is GONE.
            SharedAlbumFeedListAdapter.DataItem dataItem = this.items.get(position);
            if(dataItem == null) {
                this.items.remove(position);
                this.notifyItemChanged(position);
            } else if(holder instanceof SharedAlbumFeedListAdapter.FeedViewHolder) {
                ((SharedAlbumFeedListAdapter.FeedViewHolder)holder).bindItem(dataItem);
            } else if(holder instanceof SharedAlbumFeedListAdapter.DividerViewHolder) {
                ((SharedAlbumFeedListAdapter.DividerViewHolder)holder).setVisible(this.items.size() - 1 == position);
            } else if(holder instanceof MosaicViewHolder) {
                ((MosaicViewHolder)holder).contentView.setVisibility(View.VISIBLE);
            } else if(holder instanceof SharedAlbumFeedListAdapter.MessageViewHolder) {
                ((SharedAlbumFeedListAdapter.MessageViewHolder)holder).bindCount(this.newMessageCount);
            } else if(holder instanceof SharedAlbumFeedListAdapter.SuggestViewHolder) {
                ((SharedAlbumFeedListAdapter.SuggestViewHolder)holder).bindSuggest(this.linkedPeopleMedias);
            }

        }
    }

    /**
     * Replaces the whole list with a fresh page, as for a reload from the top.
     */
    public void replaceItems(List<SharedAlbumFeedListAdapter.DataItem<FeedData>> items, int lastSequence) {
        if(PatchProxy.isSupport(new Object[]{items, new Integer(lastSequence)}, this, patchRedirect, false, 8543, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(lastSequence)}, this, patchRedirect, false, 8543, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
        } else {
            if(this.items == null) {
                this.items = new ArrayList<>();
            }

            // A null or empty page leaves the current rows untouched, banner and placeholder
            // included.
            if(items != null && items.size() != 0) {
                // Clearing also drops the banner and placeholder rows. On the now empty list
                // addSuggestItem puts the card at index 0, ahead of the page, when hasLinkedPeople
                // is set.
                this.items.clear();
                this.addSuggestItem();
                this.items.addAll(items);
                this.notifyDataSetChanged();
                // With pageSize 20, a 20-row page allows another load and a shorter one ends
                // paging.
                this.setHasMore(items.size() >= this.pageSize);
            }

        }
    }

    public void setAlbum(Stream album) {
        // Feed rows read this field only in bindItem, so a new album reaches rows that are already
        // on screen only when they are next bound.
        this.album = album;
    }

    public void updateFeed(FeedData feed, boolean fullUpdate) {
        if(PatchProxy.isSupport(new Object[]{feed, new Byte((byte)(fullUpdate?1:0))}, this, patchRedirect, false, 8544, new Class[]{FeedData.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feed, new Byte((byte)(fullUpdate?1:0))}, this, patchRedirect, false, 8544, new Class[]{FeedData.class, Boolean.TYPE}, Void.TYPE);
        } else if(feed != null) {
            if(this.items != null && this.items.size() != 0) {
                int i = 0;

                while(i < this.items.size()) {
                    SharedAlbumFeedListAdapter.DataItem dataItem = this.items.get(i);
                    // Rows with null data, such as the banner, suggestion card and placeholder,
                    // are skipped; only the first row with a matching feedId is updated.
                    if(dataItem.data == null || ((FeedData)dataItem.data).feedId != feed.feedId) {
                        ++i;
                        continue;
                    }

                    // Only the reference in the row changes; notifyItemChanged leads to bindItem
                    // for that position, which drops the old subscriptions before subscribing for
                    // the new object.
                    dataItem.data = feed;
                    this.notifyItemChanged(i);
                    return;
                }

            }
        }
    }

    public List<SharedAlbumFeedListAdapter.DataItem<FeedData>> getItems() {
        // Returns the live list, so changes made through it bypass this adapter's notify calls.
        return this.items;
    }

    public void addItems(List<SharedAlbumFeedListAdapter.DataItem<FeedData>> items, int newMessages) {
        if(PatchProxy.isSupport(new Object[]{items, new Integer(newMessages)}, this, patchRedirect, false, 8545, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Integer(newMessages)}, this, patchRedirect, false, 8545, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
        } else {
            if(this.items == null) {
                this.items = new ArrayList<>();
            }

            int current = this.items.size();
            if(items != null && items.size() != 0) {
                // With newMessages 0 the count drops to 0, but an existing banner is neither
                // removed nor refreshed.
                this.newMessageCount = newMessages;
                if(newMessages != 0) {
                    if(!this.items.contains(this.messageItem)) {
                        // The banner always goes to index 0, which shifts every existing row down
                        // by one before current is measured again below.
                        this.items.add(0, this.messageItem);
                        this.notifyItemInserted(0);
                    } else {
                        this.notifyItemChanged(this.items.indexOf(this.messageItem));
                    }
                }

                // addSuggestItem appends. When the card is absent it lands after the existing
                // rows, ahead of the new items; all rows from the old end on are announced.
                current = this.items.size();
                this.addSuggestItem();
                this.items.addAll(items);
                this.notifyItemRangeInserted(current, this.items.size() - current);
                // Only the size of this page counts, not the total: after 40 rows, a 15-row page
                // with pageSize 20 ends paging.
                this.setHasMore(items.size() >= this.pageSize);
                Logger2.error("dev", "new data");
            }

        }
    }

    public void removeFeed(long feedId) {
        if(PatchProxy.isSupport(new Object[]{new Long(feedId)}, this, patchRedirect, false, 8546, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(feedId)}, this, patchRedirect, false, 8546, new Class[]{Long.TYPE}, Void.TYPE);
        } else if(this.items != null && this.items.size() != 0) {
            for(int i = 0; i < this.items.size(); ++i) {
                SharedAlbumFeedListAdapter.DataItem dataItem = this.items.get(i);
                // The check on dataItem != null lets shared rows and null entries be passed over;
                // the loop stops after the first matching feed.
                if(dataItem != null && dataItem.data != null && ((FeedData)dataItem.data).feedId == feedId) {
                    this.items.remove(i);
                    this.notifyItemRemoved(i);
                    // drop the divider that followed the removed feed, if any row follows it
                    if(i < this.items.size() && this.items.get(i).viewType == 1) {
                        this.items.remove(i);
                        this.notifyItemRemoved(i);
                    }
                    break;
                }
            }

        }
    }

    public void removeMessageItem() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8547, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8547, new Class[0], Void.TYPE);
        } else if(this.items != null && this.items.size() != 0) {
            // The banner is found by identity, so nothing happens if it was already dropped, for
            // example by replaceItems clearing the list.
            int index = this.items.indexOf(this.messageItem);
            if(index != -1) {
                this.items.remove(index);
                this.notifyItemRemoved(index);
            }

        }
    }

    @Override
    public void setLoading(boolean loading) {
        if(PatchProxy.isSupport(new Object[]{new Byte((byte)(loading?1:0))}, this, patchRedirect, false, 8549, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(loading?1:0))}, this, patchRedirect, false, 8549, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if(this.items != null) {
            super.setLoading(loading);
            // The placeholder is appended after every other row: with 10 rows it goes to position
            // 10 and notifyItemInserted(10) is sent. A second true call finds it present and adds
            // nothing.
            int index = this.items.indexOf(this.placeholderItem);
            if(loading) {
                if(index == -1) {
                    this.items.add(this.placeholderItem);
                    this.notifyItemInserted(this.items.size() - 1);
                    Logger2.info("Ep_SharedAlbumFeedListAdapter", "start loading");
                }
            } else if(index >= 0) {
                // index was read before removal, so notifyItemRemoved receives the position the
                // placeholder occupied.
                this.items.remove(this.placeholderItem);
                this.notifyItemRemoved(index);
                Logger2.info("Ep_SharedAlbumFeedListAdapter", "end loading");
            }

        }
    }

    @Override
    public int getItemCount() {
        // Without a redirect, a null items list counts as 0 rows instead of failing.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8550, new Class[0], Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8550, new Class[0], Integer.TYPE)).intValue():(this.items != null?this.items.size():0);
    }

    @Override
    public int getItemViewType(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 8551, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 8551, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Shared rows carry their fixed types 2 to 4, and feed rows carry whatever type their
        // creator gave them; onCreateViewHolder's switch turns this value into a holder.
        int viewType = this.items.get(position).viewType;
        Logger2.debug("Ep_SharedAlbumFeedListAdapter", "getItemVType:" + viewType);
        return viewType;
    }

    /**
     * Sends the ignore request for this album on the computation scheduler. Only a
     * response passing isSuccess (code 0) reaches onIgnoreSuccess, which clears the card. Errors
     * are only logged.
     */
    private void ignoreLinkedPeople(long albumId) {
        if(PatchProxy.isSupport(new Object[]{new Long(albumId)}, this, patchRedirect, false, 8552, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(albumId)}, this, patchRedirect, false, 8552, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // The Api is looked up on the calling thread, before the chain is subscribed.
            Api api = (Api)ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
            // Observable.just emits once, so each tap sends exactly one request, and map runs it
            // on a computation thread. A response with a non-zero code is filtered out, so neither
            // onIgnoreSuccess nor onIgnoreError runs for it.
            Observable.just(Long.valueOf(albumId)).map(id -> requestLinkedPeople(api, albumId, id)).filter(response -> isSuccess(response)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onIgnoreSuccess(response), throwable -> onIgnoreError(throwable));
        }
    }

    /**
     * viewType is public and mutable; removeFeed reads it to spot divider rows of type 1.
     */
    public abstract static class ItemBase {
        public int viewType;

        public ItemBase(int type) {
            this.viewType = type;
        }
    }

    /**
     * data is a FeedData for feed rows and null for the shared banner, suggestion and placeholder
     * rows.
     */
    public static class DataItem<T> extends SharedAlbumFeedListAdapter.ItemBase {
        public T data;

        public DataItem(int type, T data) {
            super(type);
            this.data = data;
        }
    }

    public class FeedViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        private FeedContainer feedView;
        /**
         * Holds every subscription made through subscribe; bindItem and onBindError clear it
         * before subscribing again.
         */
        private CompositeDisposable disposables;
        /**
         * The feed last given to bindItem; onBindError rebinds from it.
         */
        private FeedData currentFeed;
        /**
         * Set while onBindError resubscribes, so an error raised during that rebind is shown but
         * does not start another one.
         */
        private boolean rebinding;

        public FeedViewHolder(FeedContainer feedView) {
            // itemView is the inner RecyclerView's parent, not the RecyclerView itself; turning
            // off nested scrolling stops the inner list from taking part in nested scrolling with
            // the outer feed.
            super((View)feedView.getRecyclerView().getParent());
            this.disposables = new CompositeDisposable();
            this.feedView = feedView;
            feedView.getRecyclerView().setNestedScrollingEnabled(false);
        }

        public FeedViewHolder(ViewGroup parent, MediaLoader mediaLoader, AppModel dataModel) {
            // Inflates item_shared_album_feed_view, takes its feed_view RecyclerView and wraps it
            // in a FeedContainer; that RecyclerView's parent then becomes itemView through the
            // other constructor.
            this(new FeedContainer(parent.getContext(), (RecyclerView)LayoutInflater.from(SharedAlbumFeedListAdapter.this.context).inflate(R.layout.item_shared_album_feed_view, parent, false).findViewById(R.id.feed_view), mediaLoader, dataModel));
        }

        public void bindItem(SharedAlbumFeedListAdapter.DataItem<FeedData> item) {
            if(PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 8579, new Class[]{SharedAlbumFeedListAdapter.DataItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 8579, new Class[]{SharedAlbumFeedListAdapter.DataItem.class}, Void.TYPE);
            } else {
                if(this.feedView.isSmartCard()) {
                    Analytics2.logEvent("showSmartCard");
                }

                // Clearing first disposes the previous feed's subscriptions; without it a recycled
                // row would keep calling the listener for the feed it showed before.
                this.disposables.clear();
                this.feedView.setFeed(item.data);
                this.feedView.setAlbum(SharedAlbumFeedListAdapter.this.album);
                this.currentFeed = item.data;
                this.bindFeed(item.data);
            }
        }

        public void bindFeed(FeedData feed) {
            if(PatchProxy.isSupport(new Object[]{feed}, this, patchRedirect, false, 8580, new Class[]{FeedData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{feed}, this, patchRedirect, false, 8580, new Class[]{FeedData.class}, Void.TYPE);
            } else {
                // Each callback captures the feed passed here, so listener calls carry that feedId
                // until the next clear. The click listener is replaced, not added, on each call.
                this.itemView.setOnClickListener(v -> onFeedClick(v));
                // State changes are passed on using the computation scheduler.
                this.subscribe(this.feedView.stateChanges().filter(state -> isListenerReady(state)).observeOn(Schedulers.computation()), state -> SharedAlbumFeedListAdapter.this.actionListener.stateConsumer(feed.feedId).accept(state));
                this.subscribe(this.feedView.commentClicks().filter(v -> canOpenComments(v)), v -> onOpenComments(feed, v));
                this.subscribe(this.feedView.likeClicks().filter(v -> canLike(v)), v -> onLike(feed, v));
                this.subscribe(this.feedView.shareClicks().filter(v -> canShare(v)), v -> onShare(feed, v));
                this.subscribe(this.feedView.editEvents().filter(str -> canEdit(str)), str -> onEdit(feed, str));
                // Only likeUpdates and commentEvents are moved to the main thread; the comment,
                // like, share and edit callbacks have no observeOn, so the listener runs on the
                // thread that emitted the event.
                this.subscribe(this.feedView.likeUpdates().filter(pair -> canUpdateLikes(pair)).observeOn(AndroidSchedulers.mainThread()), pair -> onUpdateLikes(feed, pair));
                this.subscribe(this.feedView.commentEvents().filter(comment -> hasCommentData(comment)).observeOn(AndroidSchedulers.mainThread()), comment -> onCommentAdded(feed, comment));
            }
        }

        final void onFeedClick(View v) {
            this.feedView.onItemClick(v);
        }

        final boolean isListenerReady(Boolean aBoolean) throws Exception {
            return SharedAlbumFeedListAdapter.this.actionListener != null;
        }

        final boolean canOpenComments(View v) throws Exception {
            return SharedAlbumFeedListAdapter.this.actionListener != null && SharedAlbumFeedListAdapter.this.commentsEnabled;
        }

        final void onOpenComments(FeedData feed, View v) throws Exception {
            SharedAlbumFeedListAdapter.this.actionListener.openComments(feed.feedId);
        }

        final boolean canLike(View v) throws Exception {
            return SharedAlbumFeedListAdapter.this.actionListener != null;
        }

        final void onLike(FeedData feed, View v) throws Exception {
            SharedAlbumFeedListAdapter.this.actionListener.like(feed.feedId);
        }

        final boolean canShare(View v) throws Exception {
            return SharedAlbumFeedListAdapter.this.actionListener != null;
        }

        final void onShare(FeedData feed, View v) throws Exception {
            SharedAlbumFeedListAdapter.this.actionListener.share(feed.feedId);
        }

        final boolean canUpdateLikes(Pair pair) throws Exception {
            return SharedAlbumFeedListAdapter.this.actionListener != null;
        }

        final void onUpdateLikes(FeedData feed, Pair pair) throws Exception {
            SharedAlbumFeedListAdapter.this.actionListener.updateLikes(pair, feedView, feed.extra);
        }

        final boolean canEdit(String str) throws Exception {
            return SharedAlbumFeedListAdapter.this.actionListener != null;
        }

        final void onEdit(FeedData feed, String str) throws Exception {
            SharedAlbumFeedListAdapter.this.actionListener.edit(feed.feedId);
        }

        final boolean hasCommentData(Pair comment) throws Exception {
            return SharedAlbumFeedListAdapter.this.actionListener != null && comment.first != null;
        }

        final void onCommentAdded(FeedData feed, Pair comment) throws Exception {
            // comment.second is cast to Integer and unboxed, so a null second throws inside the
            // callback, and RxJava then passes that exception to onBindError.
            SharedAlbumFeedListAdapter.this.actionListener.addComment(feed.feedId, (NSharedAlbumFeedCommentData)comment.first, ((Integer)comment.second).intValue());
        }

        public <T> void subscribe(Observable<T> o, Consumer<T> callback) {
            if(PatchProxy.isSupport(new Object[]{o, callback}, this, patchRedirect, false, 8581, new Class[]{Observable.class, Consumer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{o, callback}, this, patchRedirect, false, 8581, new Class[]{Observable.class, Consumer.class}, Void.TYPE);
            } else if(o == null) {
                Logger2.error("Ep_SharedAlbumFeedListAdapter", "observable is null");
            } else {
                // Errors from any stream reach onBindError. A stream that errors ends, and
                // onBindError resubscribes every stream to bring it back.
                this.disposables.add(o.subscribe(callback, throwable -> onBindError(throwable)));
            }
        }

        final void onBindError(Throwable throwable) throws Exception {
            // The throwable's message is shown as a toast before the rebind.
            ToastUtils.show(SharedAlbumFeedListAdapter.this.context, throwable.getMessage());
            throwable.printStackTrace();
            // The flag is reset in finally, so the next error after a completed rebind can trigger
            // a rebind again.
            if(!this.rebinding) {
                this.rebinding = true;
                try {
                    this.disposables.clear();
                    this.bindFeed(this.currentFeed);
                } finally {
                    this.rebinding = false;
                }
            }
        }
    }

    /**
     * Its three fields are filled and cleared by
     * SharedAlbumFeedListAdapter$CardViewHolder_ViewBinding.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131494344)
        TextView title;
        @BindView(2131494299)
        TextView tag;
        @BindView(2131493151)
        View btnIgnore;

        protected CardViewHolder() {
            super(null);
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(2131493808)
        RoundAngleLinearLayout llNewMessage;
        @BindView(2131494415)
        TextView tvNewMessage;
        @BindView(2131493851)
        View messageLayout;

        public MessageViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_message, parent, false));
            // ButterKnife.bind fills the annotated fields through the matching _ViewBinding class;
            // bindCount relies on messageLayout and tvNewMessage being set by then.
            ButterKnife.bind(this, this.itemView);
        }

        public void bindCount(int count) {
            if(PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, 8598, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false, 8598, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // Visibility is reset on each bind because onMessageClick hides itemView, and a
                // recycled holder would otherwise stay GONE.
                this.itemView.setVisibility(View.VISIBLE);
                this.messageLayout.setOnClickListener(view -> onMessageClick(view));
                this.showCount(count);
            }
        }

        final void onMessageClick(View view) {
            Analytics2.logEvent("clickMsg");
            // The row hides itself at once, then the banner item is removed from the adapter and
            // StreamMessageActivity opens for this album, with true passed to newIntent.
            this.itemView.setVisibility(View.GONE);
            SharedAlbumFeedListAdapter.this.removeMessageItem();
            Intent intent = StreamMessageActivity.newIntent(SharedAlbumFeedListAdapter.this.albumId, true);
            SharedAlbumFeedListAdapter.this.context.startActivity(intent);
        }

        public void showCount(int count) {
            if(!PatchProxy.isSupport(new Object[]{new Integer(count)}, this, patchRedirect, false, 8599, new Class[]{Integer.TYPE}, Void.TYPE)) {
                // count fills the %d in the banner text, and String.format uses the default
                // locale.
                String text = String.format("%d\u6761\u65b0\u6d88\u606f >", new Object[]{Integer.valueOf(count)});
                this.tvNewMessage.setText(text);
            } else {
                PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, patchRedirect, false, 8599, new Class[]{Integer.TYPE}, Void.TYPE);
            }
        }
    }

    public class SuggestViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(2131494344)
        TextView title;
        @BindView(2131493689)
        MediaView imageView1;
        @BindView(2131493690)
        MediaView imageView2;
        @BindView(2131493691)
        MediaView imageView3;
        @BindView(2131493692)
        MediaView imageView4;
        @BindView(2131493693)
        MediaView imageView5;
        @BindView(2131493694)
        MediaView imageView6;
        @BindView(2131493152)
        View btnView;
        @BindView(2131493151)
        View btnIgnore;
        @BindView(2131493878)
        View more;
        List<MediaView> mediaViews;

        public SuggestViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggest_medias_card, parent, false));
            ButterKnife.bind(this, this.itemView);
            // Thumbnail order in this list is the order bindSuggest fills from media_ids.
            this.mediaViews = new ArrayList<>();
            this.mediaViews.add(this.imageView1);
            this.mediaViews.add(this.imageView2);
            this.mediaViews.add(this.imageView3);
            this.mediaViews.add(this.imageView4);
            this.mediaViews.add(this.imageView5);
            this.mediaViews.add(this.imageView6);
        }

        public void bindSuggest(NLinkedPeopleMedias linkedPeopleMedias) {
            if(PatchProxy.isSupport(new Object[]{linkedPeopleMedias}, this, patchRedirect, false, 8602, new Class[]{NLinkedPeopleMedias.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{linkedPeopleMedias}, this, patchRedirect, false, 8602, new Class[]{NLinkedPeopleMedias.class}, Void.TYPE);
            } else {
                Analytics2.logEvent("showAssistantCard");
                // total is the listed ids plus media_count_still: 4 ids and 10 more gives 14 in
                // the title.
                int total = linkedPeopleMedias.media_ids.size() + linkedPeopleMedias.media_count_still;
                this.title.setText(Html.fromHtml("\u6709<font color=#0053ff>" + total + "</font>\u5f20\u7b26\u5408\u667a\u80fd\u6dfb\u52a0\u6761\u4ef6\u7684\u7167\u7247\u53ef\u4ee5\u5206\u4eab"));
                LibraryModel libModel = (LibraryModel)ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);

                // Binds at most six thumbnails and no more than media_ids holds; with 3 ids, views
                // 4 to 6 are not bound here.
                for(int i = 0; i < this.mediaViews.size() && i < linkedPeopleMedias.media_ids.size(); ++i) {
                    MediaItem2 mediaItem = libModel.getMedia(linkedPeopleMedias.media_ids.get(i).longValue());
                    this.mediaViews.get(i).bindMedia(SharedAlbumFeedListAdapter.this.mediaLoader, mediaItem);
                }

                // INVISIBLE rather than GONE keeps the overlay's layout space when nothing remains
                // beyond the listed ids.
                if(linkedPeopleMedias.media_count_still > 0) {
                    this.more.setVisibility(View.VISIBLE);
                } else {
                    this.more.setVisibility(View.INVISIBLE);
                }

                // The card body and the view button both open the assistant card for albumId and
                // log the same event.
                this.itemView.setOnClickListener(view -> onCardClick(view));
                this.btnView.setOnClickListener(view -> onViewClick(view));
                this.btnIgnore.setOnClickListener(view -> onIgnoreClick(view));
            }
        }

        final void onCardClick(View view) {
            Navigator.openAssistantCard(SharedAlbumFeedListAdapter.this.context, SharedAlbumFeedListAdapter.this.albumId);
            Analytics2.logEvent("enterAssistantCard");
        }

        final void onViewClick(View view) {
            Navigator.openAssistantCard(SharedAlbumFeedListAdapter.this.context, SharedAlbumFeedListAdapter.this.albumId);
            Analytics2.logEvent("enterAssistantCard");
        }

        final void onIgnoreClick(View view) {
            // The card is not removed here; it goes only when the request later succeeds and
            // clearLinkedPeopleMedias runs.
            SharedAlbumFeedListAdapter.this.ignoreLinkedPeople(SharedAlbumFeedListAdapter.this.albumId);
            Analytics2.logEvent("ignoreAssistantCard");
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        public DividerViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_list_divider, parent, false));
        }

        public void setVisible(boolean visible) {
            if(PatchProxy.isSupport(new Object[]{new Byte((byte)(visible?1:0))}, this, patchRedirect, false, 8578, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte((byte)(visible?1:0))}, this, patchRedirect, false, 8578, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                // GONE rather than INVISIBLE, so a hidden divider takes no space between rows.
                this.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    static final NResponse requestLinkedPeople(Api api, long album, Long id) throws Exception {
        // Runs inside map on a computation thread and returns what ResponseUnwrapper.unwrap yields
        // for the ignore call, with true as its second argument.
        return ResponseUnwrapper.unwrap(api.ignoreLinkedPeopleMedias(album, true));
    }

    static final boolean isSuccess(NResponse response) throws Exception {
        return response.code == 0;
    }

    final void onIgnoreSuccess(NResponse response) throws Exception {
        Logger2.debug("Ep_SharedAlbumFeedListAdapter", "ignoreLinkedPeopleMedias:" + response.message);
        // Runs on the main thread because of the observeOn in ignoreLinkedPeople, so the list
        // change and notifications below happen there.
        this.clearLinkedPeopleMedias();
    }

    static final void onIgnoreError(Throwable throwable) throws Exception {
        Logger2.error("Ep_SharedAlbumFeedListAdapter", throwable.toString());
    }

    public void setLinkedPeopleMedias(NLinkedPeopleMedias linkedPeopleMedias) {
        if(PatchProxy.isSupport(new Object[]{linkedPeopleMedias}, this, patchRedirect, false, 8554, new Class[]{NLinkedPeopleMedias.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linkedPeopleMedias}, this, patchRedirect, false, 8554, new Class[]{NLinkedPeopleMedias.class}, Void.TYPE);
        } else {
            this.linkedPeopleMedias = linkedPeopleMedias;
            // The response is stored even when it has no ids; only hasLinkedPeople decides whether
            // refreshSuggestCard adds or removes the card.
            if(linkedPeopleMedias != null && linkedPeopleMedias.media_ids != null && linkedPeopleMedias.media_ids.size() != 0) {
                this.hasLinkedPeople = true;
            } else {
                this.hasLinkedPeople = false;
            }

            this.refreshSuggestCard();
        }
    }

    public void clearLinkedPeopleMedias() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8555, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8555, new Class[0], Void.TYPE);
        } else {
            // With hasLinkedPeople false, refreshSuggestCard takes its remove-only branch and the
            // card leaves the list.
            this.linkedPeopleMedias = null;
            this.hasLinkedPeople = false;
            this.refreshSuggestCard();
        }
    }

    private void refreshSuggestCard() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8556, new Class[0], Void.TYPE);
        } else if(this.hasLinkedPeople) {
            this.removeSuggestItem();
            this.insertSuggestItem();
        } else {
            this.removeSuggestItem();
        }

    }

    private void addSuggestItem() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8557, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8557, new Class[0], Void.TYPE);
        } else {
            // The card is appended without a notify call; replaceItems and addItems, which make
            // sure items exists, notify afterwards for what they changed.
            if(this.hasLinkedPeople && !this.items.contains(this.suggestItem)) {
                this.items.add(this.suggestItem);
            }

        }
    }

    private void insertSuggestItem() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8558, new Class[0], Void.TYPE);
        } else {
            if(this.items != null) {
                // placed right after the message item, or at the top when there is none
                int messageIndex = this.items.indexOf(this.messageItem);
                // Without a banner indexOf gives -1, so the card goes to -1 + 1 = 0; with the
                // banner at 0 it goes to 1. No contains check is made, since refreshSuggestCard
                // removes the card first.
                this.items.add(messageIndex + 1, this.suggestItem);
                this.notifyDataSetChanged();
            }

        }
    }

    private void removeSuggestItem() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8559, new Class[0], Void.TYPE);
        } else {
            // The card is removed by identity, and a full notify is sent only when it was present.
            if(this.items != null && this.items.contains(this.suggestItem)) {
                this.items.remove(this.suggestItem);
                this.notifyDataSetChanged();
            }

        }
    }
}
