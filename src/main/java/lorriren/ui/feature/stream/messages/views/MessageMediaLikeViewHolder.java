/*
 * Binds one like on a stream media item: the liker's name and avatar, plus a thumbnail of the
 * liked media, in the layout chosen by the direction flag. getMediaRect reports the thumbnail's
 * screen bounds only when asked about the media of the item last bound.
 */
package lorriren.ui.feature.stream.messages.views;

import android.graphics.Rect;
import androidx.core.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.Media;
import lorriren.model.data.User;
import lorriren.presentation.mosaic.core.MosaicContext;
import lorriren.ui.feature.stream.messages.model.LikeItem;
import lorriren.ImageLoader;

import java.util.List;

public class MessageMediaLikeViewHolder extends MessageViewHolder<LikeItem> {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.image)
    ImageView image;
    /**
     * Set by bind and read by getMediaRect. While it is null, no rectangle is reported.
     */
    private LikeItem item;

    public MessageMediaLikeViewHolder(ViewGroup parent,
            MosaicContext mosaicContext,
            ImageLoader imageLoader,
            rx.subjects.PublishSubject<Pair<List<Media>, Media>> positionClickSubject,
            boolean direction) {
        super(parent, direction ? R.layout.item_stream_message_like_me :
                R.layout.item_stream_message_like, mosaicContext, imageLoader, positionClickSubject);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final LikeItem item) {
        this.item = item;

        name.setText(getUserName(item.getLike().user, item));

        User user = item.getLike().user.toUser();
        bindAvatar(avatar, user);

        StreamMedia media = item.getMedia();
        getImageLoader().load(media, image);
        bindMedia(image, media);
    }

    @Override
    public Rect getMediaRect(Media media) {
        Rect rect = null;
        if (this.item != null && this.item.getMedia().equals(media)) {
            int[] location = new int[2];
            image.getLocationOnScreen(location);
            // The rectangle runs from the view's top-left screen position and spans its current
            // width and height. A view that has not been laid out yet reports 0 for both, so the
            // rectangle has zero size.
            rect = new Rect(location[0],
                    location[1],
                    location[0] + image.getWidth(),
                    location[1] + image.getHeight());

        }

        return rect;
    }
}
