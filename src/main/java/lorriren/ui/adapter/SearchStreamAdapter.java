/*
 * Lists stream entries as tappable rows. Each row shows a title, an update line, new and pin
 * flags, and optional cover images. setStream replaces the whole list with a copy and redraws
 * every row. Each bind hands the row holder the shared loaders, formatter and user model. A tap
 * emits the row's stream id through clickStreamEvent.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.UserModel;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.model.media.MediaLoader;
import lorriren.ui.converter.FeedFormatter;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.FeedMultiImageView;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SearchStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Emits the id of the tapped row's stream.
     */
    PublishSubject<Long> clickStreamEvent = PublishSubject.create();
    private MediaLoader mediaLoader;

    //model
    private final UserModel userModel;
    private List<StreamEntry> streamList;
    //util
    private RequestManager rm;

    private final FeedFormatter feedFormatter;

    public SearchStreamAdapter(Context context, RequestManager rm) {
        this.context = context;
        // Fetched from the App bean registry by key; if another type were registered under that
        // key, the cast would throw ClassCastException here.
        userModel = (UserModel) App.getInstance().getBean("user_model");
        streamList = new ArrayList<>();
        mediaLoader = new MediaLoader(context);
        this.rm = rm;
        feedFormatter = new FeedFormatter(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StreamViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StreamViewHolder) holder).bind(context, mediaLoader, userModel, streamList.get(position), rm, feedFormatter);
        ((StreamViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStreamEvent.onNext(streamList.get(position).stream.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return streamList.size();
    }

    public void setStream(List<StreamEntry> streamList) {
        // Copies the list, so later changes to the caller's list do not reach the rows until the
        // next setStream.
        this.streamList = new ArrayList<>(streamList);
        notifyDataSetChanged();
    }

    static class StreamViewHolder extends AbsLayoutIdRecyclerViewHolder {

        @Bind(R.id.title) TextView title;
        @Bind(R.id.update) TextView info;
        @Bind(R.id.debug_info) TextView debugInfo;
        @Bind(R.id.new_flag) View newFlag;
        @Bind(R.id.pin_flag) View pinFlag;
        @Bind(R.id.images) FeedMultiImageView imageListView;

        public StreamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_entry);
            ButterKnife.bind(StreamViewHolder.this, itemView);
        }

        /**
         * Reads the cache only; an uncached sender shows as an empty name in the update line
         * rather than triggering a load.
         */
        private String getUserName(long userId, UserModel userModel) {
            User user = userModel.loadUserFromCache(userId);
            return user != null ? user.getShowName() : "";
        }

        void bind(Context context, MediaLoader mediaLoader, UserModel userModel, StreamEntry streamEntry, RequestManager rm,
                  FeedFormatter feedFormatter) {
            title.setText(streamEntry.stream.name);
            info.setVisibility(View.VISIBLE);
            // With no feed, the line shows only the update time and the new flag is hidden. With a
            // feed, it shows an HTML string built from sender name, feed content and time.
            if (streamEntry.feed == null) {
                info.setText(DateUtils.formatUpdateTime(context, streamEntry.stream.dateOrdered));
                newFlag.setVisibility(View.GONE);
            } else {
                info.setText(Html.fromHtml(context.getString(R.string.stream_latest_updates,
                        getUserName(streamEntry.feed.userId, userModel),
                        streamEntry.feed.content,
                        DateUtils.formatUpdateTime(context, streamEntry.stream.dateOrdered))));
                // Example: newFeed false and newStream true still shows the flag; it is hidden
                // only when both are false.
                newFlag.setVisibility(streamEntry.newFeed || streamEntry.newStream ? View.VISIBLE : View.GONE);
            }

            pinFlag.setVisibility(streamEntry.stream.pin ? View.VISIBLE : View.GONE);
            // Null covers hide the image strip. Otherwise the covers and the total media count
            // build the image group.
            if (streamEntry.covers != null) {
                imageListView.setVisibility(View.VISIBLE);
                imageListView.setImages(
                        mediaLoader, rm, new FeedMultiImageView.ImageGroup(streamEntry.covers, streamEntry.mediaCount));
            } else {
                imageListView.setVisibility(View.GONE);
            }
        }
    }
}
