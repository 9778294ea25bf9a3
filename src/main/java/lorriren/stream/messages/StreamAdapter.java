/*
 * Keeps the rows as a list of StreamItem whose own type picks the holder made for it, and binds
 * each row by handing its item to that holder unchanged. The editing methods only change the list
 * and never notify the RecyclerView, so a caller must notify after any change or the list and the
 * screen disagree. The post and section holders get mediaClicks and moreClicks when created, and
 * the invite header gets its two callbacks, so taps reach subscribers through these fields.
 */
package lorriren.stream.messages;

import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lorriren.Callback;
import lorriren.ImageLoader;
import lorriren.PageToken;
import lorriren.StreamItem;
import lorriren.TitleResolver;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.messages.views.MessageInviteHeaderViewHolder;
import lorriren.stream.messages.views.MessageMediaPostViewHolder;
import lorriren.stream.messages.views.MessageMediaSectionViewHolder;
import lorriren.stream.messages.views.MessageNotUploadMediaViewHolder;
import lorriren.stream.messages.views.MessageTimeViewHolder;
import lorriren.stream.messages.views.StreamViewHolder;
import lorriren.ui.widget.LoadMoreRecyclerView;
import rx.subjects.PublishSubject;

/**
 * The rows of a stream's message list (see {@link ItemTypes}), each shown by the holder of its
 * kind; taps on media, on a post's further media and on rows go out through the signals below.
 */
public class StreamAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
    private final MediaPresenter mediaPresenter;
    private final ImageLoader imageLoader;
    private final TitleResolver titleResolver;
    /**
     * setItems copies its argument, so later changes to the caller's list never reach the rows.
     * getItems, though, returns this live list, and changes made through it act like the editing
     * methods.
     */
    private List<StreamItem> items = new ArrayList<>();
    private int mode;

    public final PublishSubject<Object> entryClicks = PublishSubject.create();
    public final PublishSubject<Object> refreshClicks = PublishSubject.create();
    public final Callback<Pair<List<Media>, Media>> mediaClicks = Callback.create();
    public final Callback<Album> albumClicks = Callback.create();
    public final Callback<Long> removedIds = Callback.create();
    /** The post whose further media were asked for, by its id. */
    public final Callback<Long> moreClicks = Callback.create();
    /** The invite row's invite and its close. */
    public final Callback<Void> inviteClicks = Callback.create();
    public final Callback<Void> inviteDismissClicks = Callback.create();

    public StreamAdapter(MediaPresenter mediaPresenter, ImageLoader imageLoader, TitleResolver titleResolver) {
        this.mediaPresenter = mediaPresenter;
        this.imageLoader = imageLoader;
        this.titleResolver = titleResolver;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLoadingMore(boolean loading) {
        setLoading(loading);
    }

    public List<StreamItem> getItems() {
        return items;
    }

    public void setItems(List<StreamItem> items) {
        this.items = new ArrayList<>(items);
    }

    public void addItems(List<StreamItem> more) {
        items.addAll(more);
    }

    /**
     * Rows at and after position move down. Position must lie in 0..size, or addAll throws
     * IndexOutOfBoundsException.
     */
    public void insertItems(int position, List<StreamItem> more) {
        items.addAll(position, more);
    }

    /** The first row of the kind, or null. */
    public StreamItem findItemOfType(int type) {
        for (StreamItem item : items) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    public void removeItemsOfType(int type) {
        // The rows are removed through the iterator so that removing during the walk does not
        // throw ConcurrentModificationException. For example, removing TIME from [POST, TIME,
        // POST, TIME] leaves [POST, POST].
        for (Iterator<StreamItem> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getType() == type) {
                it.remove();
            }
        }
    }

    /** The post of the id with its position, or null when the list holds none. */
    public Pair<PageToken, Integer> findPage(long id) {
        for (int i = 0; i < items.size(); i++) {
            StreamItem item = items.get(i);
            // Only PageToken rows are matched, and the first match wins, so a later row with the
            // same id is never returned. The index is the adapter position: a post at index 3
            // gives (post, 3).
            if (item instanceof PageToken && ((PageToken) item).getId() == id) {
                return Pair.create((PageToken) item, i);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type must be one of the types handled below, or creating its holder throws.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ItemTypes.POST:
            case ItemTypes.POST_MINE:
                // Both post types share one holder class. The flag tells it whether the post is
                // the user's, which places the post on the other side.
                return new MessageMediaPostViewHolder(parent, mediaPresenter, imageLoader, mediaClicks, moreClicks,
                        viewType == ItemTypes.POST_MINE);
            case ItemTypes.SECTION:
            case ItemTypes.SECTION_MINE:
                return new MessageMediaSectionViewHolder(parent, mediaPresenter, imageLoader, mediaClicks, moreClicks,
                        viewType == ItemTypes.SECTION_MINE);
            case ItemTypes.TIME:
                return new MessageTimeViewHolder(parent, mediaPresenter, imageLoader);
            case ItemTypes.INVITE_HEADER:
                // The dismiss callback goes before the invite callback here, so swapping them
                // would swap what the two taps report.
                return new MessageInviteHeaderViewHolder(parent, mediaPresenter, imageLoader, inviteDismissClicks,
                        inviteClicks, null);
            case ItemTypes.NOT_UPLOADED:
                return new MessageNotUploadMediaViewHolder(parent, mediaPresenter, imageLoader);
            default:
                // An unhandled type fails at once instead of handing RecyclerView a null holder.
                throw new IllegalArgumentException("no row for type " + viewType);
        }
    }

    /**
     * Every holder made above is taken to be a StreamViewHolder. Whether the row's item suits that
     * holder is only checked once the holder's bind uses it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StreamViewHolder<StreamItem>) holder).bind(items.get(position));
    }
}
