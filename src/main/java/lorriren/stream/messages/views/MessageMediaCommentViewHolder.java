/*
 * Shows one comment on a piece of stream media: the commenter's name, avatar and membership badge,
 * the comment text, and a thumbnail of the media. isSelf picks between two row layouts at
 * construction; everything else is set in bind, which also stores the item so getTransitionBounds
 * can later measure the thumbnail for that same media. Tapping the comment text hands the item's
 * media to mediaCallback, while the thumbnail is registered with the superclass through
 * bindMediaTarget. bind and getTransitionBounds each defer to PatchProxy first when the static
 * redirect reports support.
 */
package lorriren.stream.messages.views;

import android.graphics.Rect;
import androidx.core.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Callback;
import lorriren.CommentItem;
import lorriren.ImageLoader;
import lorriren.model.api.response.NUser;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.R;
import lorriren.stream.R;
import lorriren.stream.widget.RoundedMediaView;

import java.util.List;

public class MessageMediaCommentViewHolder extends MediaViewHolder<lorriren.CommentItem> {
    public static ChangeQuickRedirect redirect;
    /**
     * May be null, in which case onCommentClicked ignores taps.
     */
    private Callback<StreamMedia> mediaCallback;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.vip_member_badge)
    ImageView vipMemberBadge;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.content)
    TextView comment;
    @BindView(R.id.image)
    RoundedMediaView mediaView;

    /**
     * Set by bind and read by getTransitionBounds; null until the first bind.
     */
    private CommentItem currentItem;

    public MessageMediaCommentViewHolder(ViewGroup parent,
                                         MediaPresenter mediaPresenter,
                                         ImageLoader imageLoader,
                                         Callback<Pair<List<Media>, Media>> mediaClickCallback,
                                         Callback<StreamMedia> mediaCallback,
                                         boolean isSelf) {
        super(parent,
                isSelf ? R.layout.item_stream_comment_me : R.layout.item_stream_comment,
                mediaPresenter, imageLoader, mediaClickCallback);
        ButterKnife.bind(this, this.itemView);
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void bind(lorriren.CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 8865, new Class[]{lorriren.CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 8865, new Class[]{lorriren.CommentItem.class}, Void.TYPE);
            return;
        }
        this.currentItem = item;
        name.setText(getUserName(item.getCommentInfo().user, item));
        lorriren.model.data.User user = item.getCommentInfo().user.toUser();
        bindAvatar(avatar, user);
        NUser replyUser = item.getCommentInfo().replyUser;
        // With a reply target, the text is built from the streams_action_reply2 template and
        // parsed as HTML; without one, the raw content is set as plain text, so no markup is
        // interpreted.
        if (replyUser != null) {
            // user text is escaped before it goes into the HTML template
            String replyComment = itemView.getResources().getString(R.string.streams_action_reply2,
                    TextUtils.htmlEncode(String.valueOf(getUserName(replyUser))),
                    TextUtils.htmlEncode(String.valueOf(item.getCommentInfo().content)));
            comment.setText(Html.fromHtml(replyComment));
        } else {
            comment.setText(item.getCommentInfo().content);
        }
        // The lambda captures this bind's item, so a tap reports the media of the item most
        // recently bound.
        comment.setOnClickListener(v -> onCommentClicked(item, v));
        // Ordinary membership is tested first, so a user for whom both checks pass gets the
        // ordinary badge; a non-member gets INVISIBLE rather than GONE, so the badge keeps its
        // space in the layout.
        if (user.isOrdinaryMember()) {
            vipMemberBadge.setVisibility(View.VISIBLE);
            vipMemberBadge.setImageResource(lorriren.presentation.R.drawable.ic_member_head_ordinary_small);
        } else if (user.isAdvancedMember()) {
            vipMemberBadge.setVisibility(View.VISIBLE);
            vipMemberBadge.setImageResource(lorriren.presentation.R.drawable.ic_member_head_advanced_small);
        } else {
            vipMemberBadge.setVisibility(View.INVISIBLE);
        }
        StreamMedia media = item.getMedia();
        mediaView.setMedia(media);
        getImageLoader().display(media, mediaView);
        // Here the thumbnail alone, not the whole row, is the media target.
        bindMediaTarget(mediaView, media);
    }

    final void onCommentClicked(CommentItem item, View v) {
        if (mediaCallback != null) {
            mediaCallback.call(item.getMedia());
        }
    }

    @Override
    public Rect getTransitionBounds(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, redirect, false, 8866, new Class[]{Media.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{media}, this, redirect, false, 8866, new Class[]{Media.class}, Rect.class);
        }
        Rect rect = null;
        // Bounds are given only when the stored item's media equals the requested one; otherwise
        // null. Example: a 200x120 thumbnail at screen position (40, 300) gives Rect(40, 300, 240,
        // 420).
        if (currentItem != null && currentItem.getMedia().equals(media)) {
            int[] pos = new int[2];
            mediaView.getLocationOnScreen(pos);

            rect = new Rect(
                    pos[0],
                    pos[1],
                    pos[0] + mediaView.getWidth(),
                    pos[1] + mediaView.getHeight());
        }
        return rect;
    }
}
