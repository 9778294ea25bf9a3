/*
 * Binds one slice of a post's full media list into a SquareGridLayout, starting at the item's
 * start index and showing its count of tiles. When the item has more media, the final tile becomes
 * a more tile that shows how many media remain and sends the item id on clickSubject once. The
 * grid is inset on the side given by the direction flag. getMediaRect finds a media's tile using
 * the same start-and-index arithmetic as bind.
 */
package lorriren.ui.feature.stream.messages.views;

import android.graphics.Rect;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.presentation.mosaic.core.MosaicContext;
import lorriren.ui.feature.stream.messages.model.SectionItem;
import lorriren.ui.widget.SquareGridLayout;
import lorriren.ImageLoader;

import java.util.List;

public class MessageMediaSectionViewHolder extends MessageViewHolder<SectionItem> {
    @BindView(R.id.container)
    SquareGridLayout container;
    /**
     * Set by bind. getMediaRect reads it without a null check, so getMediaRect must not be called
     * before the first bind.
     */
    SectionItem item;
    private rx.subjects.PublishSubject<Long> clickSubject;
    private boolean alignRight;

    public MessageMediaSectionViewHolder(ViewGroup parent,
                                         MosaicContext mosaicContext,
                                         ImageLoader imageLoader,
                                         rx.subjects.PublishSubject<Pair<List<Media>, Media>> positionClickSubject,
                                         rx.subjects.PublishSubject<Long> clickSubject,
                                         boolean direction) {
        super(parent, R.layout.item_stream_message_section, mosaicContext, imageLoader,
                positionClickSubject);
        ButterKnife.bind(this, itemView);
        alignRight = direction;
        this.clickSubject = clickSubject;
        container.setSpacing((int) parent.getContext().getResources().getDimension(R.dimen.dp2));

        // Right-aligned rows get the dp64 inset as a right margin, and all other rows get it as a
        // left margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        int side = (int) itemView.getResources().getDimension(R.dimen.dp64);
        if (direction) {
            layoutParams.rightMargin = side;
        } else {
            layoutParams.leftMargin = side;
        }
    }

    @Override
    public void bind(final SectionItem item) {
        this.item = item;

        // Removed first so a recycled holder does not keep tiles from its previous item.
        container.removeAllViews();
        container.setAlignRight(alignRight);

        List<Media> list = item.getPostItem().getFullMediaList();
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

        // Tile i shows list entry begin + i, so begin plus the count must not exceed the full
        // list's size.
        int begin = item.getStart();
        for (int i = 0; i < item.getCount(); i++) {
            View view;
            if (i == item.getCount() - 1 && item.hasMore()) {
                View more = inflater.inflate(R.layout.item_media_post_more, container, false);
                container.addView(more);

                TextView tv = (TextView) more.findViewById(R.id.more_count);
                // For example, with mediaCount 20, start 9 and count 9, the last tile (i = 8)
                // reads 20 - 9 - 8 = 3.
                tv.setText(String.format("%d", item.getPostItem().getPost().mediaCount - begin - i));
                more.setOnClickListener(v -> onMoreClicked(item, more, v));

                // For the more tile, the image inside it receives the media below, while a normal
                // tile is itself the image view. The more tile is not passed to bindMediaListView.
                view = more.findViewById(R.id.image);
            } else {
                view = inflater.inflate(R.layout.item_media_post, container, false);
                bindMediaListView(view, list, list.get(begin + i));
                container.addView(view);
            }
            // The image is loaded after each tile is added, for both kinds of tile.
            getImageLoader().load(list.get(begin + i), (ImageView) view);
        }
    }

    /**
     * Emits the item id once, then drops the listener until the next bind recreates the tile.
     */
    void onMoreClicked(SectionItem item, View more, View ignore) {
        if (clickSubject != null) {
            clickSubject.onNext(item.getId());
        }
        more.setOnClickListener(null);
    }

    @Override
    public Rect getMediaRect(Media media) {
        int begin = item.getStart();

        List<Media> list = item.getPostItem().getFullMediaList();

        // Child index i matches list index begin + i, because bind added exactly one child for
        // each i, in order.
        for (int i = 0; i < item.getCount(); i++) {
            if (list.get(begin + i).equals(media)) {
                int[] location = new int[2];
                View v = container.getChildAt(i);
                v.getLocationOnScreen(location);
                return new Rect(location[0],
                        location[1],
                        location[0] + v.getWidth(),
                        location[1] + v.getHeight());
            }
        }

        return null;
    }
}
