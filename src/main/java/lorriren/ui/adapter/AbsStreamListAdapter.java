/*
 * Base RecyclerView adapter that renders a flat list of Item rows as sections, stream entries, a
 * pending card stack and dividers. Each Item's type is its view type: onCreateViewHolder maps it
 * to a holder, and onBindViewHolder dispatches on the holder's class to pass in the item's
 * payload. Subclasses supply the rows through setItems, which replaces the whole list. Stream
 * clicks publish the stream id on clickStreamEvent, and card actions flow into cardEvent, so
 * screens subscribe to these two subjects rather than to views.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.UserModel;
import lorriren.model.data.StreamEntry;
import lorriren.model.media.MediaLoader;
import lorriren.ui.converter.FeedFormatter;
import lorriren.ui.widget.CardStackView;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public abstract class AbsStreamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AbsStreamListAdapter$Item> itemList = new ArrayList<>();
    /**
     * Every pending holder gets this subject in update, so card events from all stack rows arrive
     * on this one subject.
     */
    public final PublishSubject<CardStackView.CardEvent> cardEvent;
    private Context context;
    private final UserModel userModel;
    private MediaLoader mediaLoader;
    private RequestManager requestManager;
    public final PublishSubject<Long> clickStreamEvent;
    private final FeedFormatter feedFormatter;

    public AbsStreamListAdapter(Context context, RequestManager requestManager) {
        cardEvent = PublishSubject.create();
        clickStreamEvent = PublishSubject.create();
        this.context = context;
        // The model is looked up by name in the App bean registry at construction; the cast fails
        // if that bean has another type.
        userModel = (UserModel) App.getInstance().getBean("user_model");
        mediaLoader = new MediaLoader(context);
        this.requestManager = requestManager;
        feedFormatter = new FeedFormatter(context);
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AbsStreamListAdapter$Item.TYPE_SECTION) {
            return new AbsStreamListAdapter$SectionViewHolder(parent);
        } else if (viewType == AbsStreamListAdapter$Item.TYPE_STREAM) {
            return new AbsStreamListAdapter$StreamViewHolder(parent);
        } else if (viewType == AbsStreamListAdapter$Item.TYPE_PENDING) {
            return new AbsStreamListAdapter$PendingStreamsViewHolder(context, parent);
        } else if (viewType == AbsStreamListAdapter$Item.TYPE_DIVIDER) {
            return new AbsStreamListAdapter$DividerViewHolder(parent);
        }
        // Only the section, stream, pending and divider types get a holder; any other type that
        // getItemViewType reports ends here.
        throw new IllegalArgumentException("unknown view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AbsStreamListAdapter$Item item = itemList.get(position);
        if (holder instanceof AbsStreamListAdapter$SectionViewHolder) {
            ((AbsStreamListAdapter$SectionViewHolder) holder).bind(item);
        } else if (holder instanceof AbsStreamListAdapter$StreamViewHolder) {
            final StreamEntry stream = item.stream;
            ((AbsStreamListAdapter$StreamViewHolder) holder).bind(context, mediaLoader, userModel, stream, requestManager, feedFormatter, position);
            // Each bind replaces the listener, and the new one captures this bind's stream and
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStreamEvent.onNext(stream.stream.id);

                    // Clearing both new flags and notifying the row makes the rebind hide the new
                    // flag. A row that has already been seen skips the refresh.
                    if (stream.newFeed || stream.newStream) {
                        stream.newFeed = false;
                        stream.newStream = false;
                        notifyItemChanged(position);
                    }
                }
            });
        } else if (holder instanceof AbsStreamListAdapter$PendingStreamsViewHolder) {
            ((AbsStreamListAdapter$PendingStreamsViewHolder) holder).update(item.feedList, cardEvent, mediaLoader, requestManager);

        } else if (holder instanceof AbsStreamListAdapter$DividerViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the argument list do
     * not reach the adapter; notifyDataSetChanged then rebinds every row.
     */
    protected void setItems(List<AbsStreamListAdapter$Item> list) {
        itemList.clear();
        itemList.addAll(list);
        notifyDataSetChanged();
    }
}
