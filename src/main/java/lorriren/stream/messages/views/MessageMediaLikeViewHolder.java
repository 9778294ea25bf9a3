/*
 * Shows one like on a piece of stream media: the liker's name, avatar and membership badge, plus
 * the media's image. isSelf chooses between two layouts at construction, bind stores the item, and
 * getTransitionBounds measures the image only for the media of that stored item. The whole row,
 * not just the image, is registered as the media target, and no text click handling exists here.
 * bind and getTransitionBounds defer to PatchProxy first when the static redirect supports them.
 */
package lorriren.stream.messages.views;

import android.graphics.Rect;
import androidx.core.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Callback;
import lorriren.ImageLoader;
import lorriren.LikeItem;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaPresenter;
import lorriren.stream.R;
import lorriren.stream.R;

import java.util.List;

public class MessageMediaLikeViewHolder extends MediaViewHolder<lorriren.LikeItem> {
    public static ChangeQuickRedirect redirect;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.vip_member_badge)
    ImageView vipMemberBadge;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.image)
    ImageView image;

    /**
     * Null until the first bind; getTransitionBounds returns null while it is.
     */
    private LikeItem currentItem;

    public MessageMediaLikeViewHolder(ViewGroup parent, MediaPresenter mediaPresenter, ImageLoader imageLoader,
                                      Callback<Pair<List<Media>, Media>> commentEventCallback, boolean isSelf) {
        super(parent, isSelf ? R.layout.item_stream_message_like_me : R.layout.item_stream_message_like,
                mediaPresenter, imageLoader, commentEventCallback);
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void bind(lorriren.LikeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 8869, new Class[]{lorriren.LikeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 8869, new Class[]{lorriren.LikeItem.class}, Void.TYPE);
            return;
        }
        currentItem = item;
        name.setText(getUserName(item.getLikeInfo().user, item));
        lorriren.model.data.User user = item.getLikeInfo().user.toUser();
        bindAvatar(avatar, user);
        // Checks run ordinary first, then advanced; a non-member gets an INVISIBLE badge, which
        // still takes up its space.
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
        getImageLoader().display(media, image);
        // Passing itemView makes the whole row the target for this media.
        bindMediaTarget(itemView, media);
    }

    @Override
    public Rect getTransitionBounds(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, redirect, false, 8870, new Class[]{Media.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{media}, this, redirect, false, 8870, new Class[]{Media.class}, Rect.class);
        }
        Rect rect = null;
        // Example: for a 96x96 image at (16, 500), a matching media gives Rect(16, 500, 112, 596);
        // any other media, or no bound item, gives null.
        if (currentItem != null && currentItem.getMedia().equals(media)) {
            int[] pos = new int[2];
            image.getLocationOnScreen(pos);

            rect = new Rect(
                    pos[0],
                    pos[1],
                    pos[0] + image.getWidth(),
                    pos[1] + image.getHeight());
        }
        return rect;
    }

}
