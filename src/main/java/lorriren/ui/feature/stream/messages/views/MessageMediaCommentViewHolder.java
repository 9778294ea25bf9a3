/*
 * Binds one comment on a stream media item: the commenter's name and avatar, the comment text and
 * a thumbnail of the media. When the comment replies to another user, the text is built from a
 * string resource that holds the reply user's display name and is then parsed as HTML. Tapping the
 * text sends the media on mediaClickSubject. getMediaRect gives the thumbnail's on-screen bounds,
 * but only for the media this holder shows. The direction flag chooses between the two comment
 * layouts.
 */
package lorriren.ui.feature.stream.messages.views;

import android.graphics.Rect;
import androidx.core.util.Pair;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.api.response.NUser;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.Media;
import lorriren.model.data.User;
import lorriren.presentation.mosaic.core.MosaicContext;
import lorriren.ui.feature.stream.messages.model.CommentItem;
import lorriren.ImageLoader;

import java.util.List;

public class MessageMediaCommentViewHolder extends MessageViewHolder<CommentItem> {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.content)
    TextView comment;
    @BindView(R.id.image)
    ImageView mediaView;
    /**
     * The last bound item, kept so getMediaRect can compare against its media. It is null until
     * the first bind.
     */
    private CommentItem item;
    private rx.subjects.PublishSubject<StreamMedia> mediaClickSubject;

    public MessageMediaCommentViewHolder(ViewGroup parent,
                                         MosaicContext mosaicContext,
                                         ImageLoader imageLoader,
                                         rx.subjects.PublishSubject<Pair<List<Media>, Media>>
                                                 positionClickSubject,
                                         rx.subjects.PublishSubject<StreamMedia> mediaClickSubject,
                                         boolean direction) {
        // A true direction selects the _me layout and false selects the plain one.
        // positionClickSubject is handed on to the base class.
        super(parent,
                direction ? R.layout.item_stream_comment_me : R.layout.item_stream_comment,
                mosaicContext,
                imageLoader,
                positionClickSubject);
        ButterKnife.bind(this, itemView);
        this.mediaClickSubject = mediaClickSubject;
    }

    @Override
    public void bind(final CommentItem item) {
        this.item = item;

        name.setText(getUserName(item.getComment().user, item));

        User user = item.getComment().user.toUser();
        bindAvatar(avatar, user);

        NUser replyUser = item.getComment().replyUser;

        if (replyUser != null) {
            String str = itemView.getResources()
                    .getString(R.string.comment_reply, getDisplayName(replyUser),
                            item.getComment().content);
            // Html.fromHtml parses the whole formatted string, so markup in either the resource or
            // the comment text is rendered as styling.
            comment.setText(Html.fromHtml(str));
        } else {
            comment.setText(item.getComment().content);
        }
        comment.setOnClickListener(v -> onCommentClicked(item, v));

        StreamMedia media = item.getMedia();
        getImageLoader().load(media, mediaView);
        bindMedia(mediaView, media);
    }

    void onCommentClicked(CommentItem item, View v) {
        // When the subject is null, the tap is ignored.
        if (mediaClickSubject != null) {
            mediaClickSubject.onNext(item.getMedia());
        }
    }

    @Override
    public Rect getMediaRect(Media media) {
        Rect rect = null;
        // Only the current item's media matches. Any other media, or a call before any bind, gets
        // null.
        if (this.item != null && this.item.getMedia().equals(media)) {
            int[] location = new int[2];
            mediaView.getLocationOnScreen(location);
            // The bounds are in screen coordinates. For example, a view at (100, 400) sized
            // 200x150 gives Rect(100, 400, 300, 550).
            rect = new Rect(location[0],
                    location[1],
                    location[0] + mediaView.getWidth(),
                    location[1] + mediaView.getHeight());
        }

        return rect;
    }
}
