/*
 * Shows notification messages in a list and reports taps through two public subjects. The adapter
 * keeps its own copy of the message list and passes the shared presenter, Glide request manager,
 * avatar loader, stream id and both subjects to ContentViewHolder.bindMessage on every bind. The
 * holder builds an HTML title from the sender and message type, shows the time, new state and
 * thumbnails, and on tap clears the new flag and sends out either the stream id or the message.
 */
package lorriren.ui.feature.stream;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.NotificationMessage;
import lorriren.presentation.media.album.AlbumPresenter;
import lorriren.DateFormatter;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.LaminatedImagesLayout;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

import solid.util.ToastUtils;

public class MessageAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
    private List<NotificationMessage> messages;

    private Context context;
    private long streamId;
    private AlbumPresenter presenter;
    private com.bumptech.glide.RequestManager glideRequests;
    private LayoutInflater inflater;
    private AvatarLoader avatarLoader;

    /**
     * avatarClicks carries message.stream.id, not a sender id, for message types 1 and 4;
     * messageClicks carries messages of any other type that have media.
     */
    public final rx.subjects.PublishSubject<Long> avatarClicks = rx.subjects.PublishSubject.create();
    public final rx.subjects.PublishSubject<NotificationMessage> messageClicks = rx.subjects.PublishSubject.create();

    public MessageAdapter(Context context, long streamId, AlbumPresenter presenter, com.bumptech.glide.RequestManager glideRequests) {
        this.messages = new ArrayList<>();

        this.context = context;
        this.streamId = streamId;
        this.presenter = presenter;
        this.glideRequests = glideRequests;
        this.inflater = LayoutInflater.from(context);
        this.avatarLoader = new AvatarLoader(context);
    }

    /**
     * Replaces the contents of the adapter-owned list in place; no notify call is made here, so
     * the RecyclerView shows the change only after one is made.
     */
    public void setMessages(List<NotificationMessage> newDatas) {
        this.messages.clear();
        this.messages.addAll(newDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every message type uses item_feed_message.
        View view = inflater.inflate(R.layout.item_feed_message, parent, false);
        ContentViewHolder holder = new ContentViewHolder(context, view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  ContentViewHolder) {
            ((ContentViewHolder)holder).bindMessage(
                presenter,
                glideRequests,
                avatarLoader,
                messages.get(position),
                streamId,
                avatarClicks,
                messageClicks
            );
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the message type gives each type its own recycling pool, even though all types
        // share one layout.
        return messages.get(position).type;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.laminated_image) LaminatedImagesLayout laminatedImagesLayout;
        @Bind(R.id.avatar) AvatarView avatarView;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.time) TextView time;
        @Bind(R.id.new_flag) View newFlag;

        private Context context;

        public ContentViewHolder(Context context, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = context;
        }

        /**
         * Escapes HTML special characters in names before they go into the markup passed to
         * Html.fromHtml.
         */
        private static String htmlText(String text) {
            return text == null ? null : TextUtils.htmlEncode(text);
        }

        private void bindMessage(AlbumPresenter presenter,
                                 com.bumptech.glide.RequestManager glideRequests,
                                 AvatarLoader avatarLoader,
                                 final NotificationMessage message,
                                 long streamId,
                                 final rx.subjects.PublishSubject<Long> avatarClicks,
                                 final rx.subjects.PublishSubject<NotificationMessage> messageClicks) {

            // Rows are recycled, so any praise icon left over from a type 2 message is cleared
            // before binding.
            title.setCompoundDrawables(null, null, null, null);

            String nameSpanned = "";
            if(message.sender != null){
                // A sender whose id equals the adapter's streamId is shown as the localized me
                // string instead of a name.
                if (message.sender.id == streamId) {
                    nameSpanned = "<b>" + context.getString(R.string.me) + "</b>";
                } else {
                    nameSpanned = "<b>" + htmlText(message.sender.getDisplayName()) + "</b>";
                }
                avatarView.setVisibility(View.VISIBLE);
                avatarLoader.load(message.sender.id, avatarView, 2);
            } else {
                // INVISIBLE keeps the avatar's space, so rows without a sender keep the same
                // alignment.
                avatarView.setVisibility(View.INVISIBLE);
            }

            // Example: a message in a stream named Trip yields the formatted date, a space, then
            // Trip.
            String timeSpanned = DateFormatter.format(context, message.createdAt);
            if (message.stream != null) {
                if (!TextUtils.isEmpty(message.stream.name)) {
                    timeSpanned += " " + message.stream.name;
                }
            }
            time.setText(timeSpanned);

            if (message.isNew) {
                time.setSelected(true);
                newFlag.setVisibility(View.VISIBLE);
            } else {
                time.setSelected(false);
                newFlag.setVisibility(View.GONE);
            }

            // Example: type 3 from sender A with comment x<y gives <b>A</b><b>: </b>x&lt;y; types
            // other than 1 to 4 show only the bold name.
            String messageSpanned = "";
            if (message.type == 1) {
                // The leading spaces separate the text from the bold name.
                messageSpanned += "  ";
                if (TextUtils.isEmpty(message.stream.name)) {
                    messageSpanned += String.format(context.getString(R.string.share_pic_to_stream_empty), "" + message.mediaCount);
                } else {
                    messageSpanned += String.format(context.getString(R.string.share_pic_to_stream), "" + message.mediaCount);
                }
                if (!TextUtils.isEmpty(message.stream.name)) {
                    messageSpanned += "<br/>" + TextUtils.htmlEncode(message.stream.name);
                }
            } else if (message.type == 4) {
                messageSpanned += "  " + context.getString(R.string.invite_stream);
            } else if (message.type == 2) {
                messageSpanned += "  ";
                Drawable praise = androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.praise_details_selected, context.getTheme());
                if (praise != null) {
                    // setCompoundDrawables draws only a drawable whose bounds are set, so the icon
                    // gets a fixed 32 by 32 pixel box on the title's right.
                    praise.setBounds(0, 0, 32, 32);
                    title.setCompoundDrawables(null, null, praise, null);
                }
            } else if (message.type == 3) {
                messageSpanned +=  "<b>: </b>" + (message.comment != null ? TextUtils.htmlEncode(message.comment) : "");
            }

            title.setText(Html.fromHtml(nameSpanned + messageSpanned));

            // Thumbnails appear only for a non-empty medias list; otherwise the layout is GONE, so
            // no images remain from a recycled row.
            if (message.medias != null && message.medias.size() > 0) {
                laminatedImagesLayout.setVisibility(View.VISIBLE);
                laminatedImagesLayout.setImages(presenter, glideRequests, message.medias);
            } else {
                laminatedImagesLayout.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so the captured message always matches the
            // row's current data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (message.isNew) {
                        // Clearing isNew on the message object itself keeps the row unflagged when
                        // it is bound again.
                        message.isNew = false;
                        time.setSelected(false);
                        newFlag.setVisibility(View.GONE);
                    }

                    // Types 1 and 4 go out by stream id; other types need at least one media item,
                    // and otherwise only photo_unreachable is shown through ToastUtils.
                    if ((message.type != 1 && message.type != 4)) {
                        if (message.medias == null || message.medias.size() == 0) {
                            ToastUtils.show(context, context.getString(R.string.photo_unreachable));
                        } else {
                            messageClicks.onNext(message);
                        }
                    } else {
                        avatarClicks.onNext(message.stream.id);
                    }
                }
            });
        }
    }
}
