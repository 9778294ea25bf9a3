/*
 * Holder for one stream row. bind fills in the title, a summary line, the new and pin flags, the
 * cover images and a date range from a StreamEntry. The summary is either the formatted order date
 * alone or, when a latest feed exists, an HTML string combining the poster's cached name, the feed
 * content and that date. The flags, images and date are each set to VISIBLE or GONE on every bind,
 * so a recycled holder does not keep the previous row's visibility for them.
 */
package lorriren.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.UserModel;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.model.media.MediaLoader;
import lorriren.ui.converter.FeedFormatter;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.FeedMultiImageView;
import lorriren.util.DateUtils;

import tc.lorriren.R;

    class AbsStreamListAdapter$StreamViewHolder extends AbsLayoutIdRecyclerViewHolder {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.update)
        TextView info;
        @Bind(R.id.debug_info)
        TextView debugInfo;
        @Bind(R.id.new_flag)
        View newFlag;
        @Bind(R.id.pin_flag)
        View pinFlag;
        @Bind(R.id.images)
        FeedMultiImageView imageListView;
        @Bind(R.id.tv_date)
        TextView tvDate;

        public AbsStreamListAdapter$StreamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_entry);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads only the user cache. When the user is not cached it returns an empty string, so
         * the summary shows no name instead of failing.
         */
        private String getUserName(long id, UserModel userModel) {
            User user = userModel.loadUserFromCache(id);
            return user != null ? user.getShowName() : "";
        }

        void bind(Context context, MediaLoader mediaLoader, UserModel userModel, StreamEntry stream, RequestManager requestManager, FeedFormatter feedFormatter, int position) {
            title.setText(stream.stream.name);
            info.setVisibility(View.VISIBLE);

            if (stream.feed == null) {
                info.setText(DateUtils.formatStreamUpdateDate(stream.stream.dateOrdered));
                newFlag.setVisibility(View.GONE);
            } else {
                // stream_latest_updates takes three arguments in this order: poster name, feed
                // content and formatted order date. Html.fromHtml then turns the resulting markup
                // into styled text.
                info.setText(Html.fromHtml(context.getString(R.string.stream_latest_updates,
                        getUserName(stream.feed.userId, userModel),
                        stream.feed.content,
                        DateUtils.formatStreamUpdateDate(stream.stream.dateOrdered))));
                // The flag shows if either the feed or the stream is marked new; the adapter's
                // click handler clears both.
                newFlag.setVisibility(stream.newFeed || stream.newStream ? View.VISIBLE : View.GONE);
            }
            if (stream.stream.pin) {
                pinFlag.setVisibility(View.VISIBLE);
            } else {
                pinFlag.setVisibility(View.GONE);
            }

            if (stream.covers != null) {
                imageListView.setVisibility(View.VISIBLE);
                imageListView.setImages(mediaLoader, requestManager,
                        new FeedMultiImageView.ImageGroup(stream.covers, stream.stream.mediaCount));
            } else {
                imageListView.setVisibility(View.GONE);
            }
            // Zero at both ends means there is no date range; a non-zero value at either end shows
            // the formatted range.
            if (stream.stream.fromTime == 0 && stream.stream.toTime == 0) {
                tvDate.setVisibility(View.GONE);
            } else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(DateUtils.formatStreamDate(stream.stream.fromTime, stream.stream.toTime));
            }
        }
    }
