/*
 * Binds a post of one or more media to a message row: the poster's name and avatar, then either a
 * single image sized to its bitmap or a grid of tiles in a SquareGridLayout. The grid shows at
 * most getMaxCount tiles. When the post has more media, the last tile shows the remaining count
 * and, on click, sends the post id on clickSubject. A single image is loaded with onImageLoaded as
 * the callback, which passes the bitmap size to resizeSingleImage; that method scales the size
 * into screen-based limits and posts it to the view. getMediaRect maps a media item back to its
 * tile or single image on screen.
 */
package lorriren.ui.feature.stream.messages.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import lorriren.model.data.User;
import lorriren.presentation.mosaic.core.MosaicContext;
import lorriren.ui.feature.stream.messages.model.PostItem;
import lorriren.ui.widget.SquareGridLayout;
import lorriren.ImageLoader;

import java.util.List;

import solid.util.ScreenUtils;

public class MessageMediaPostViewHolder extends MessageViewHolder<PostItem> {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.container)
    SquareGridLayout container;
    @BindView(R.id.save_btn)
    TextView save;
    @BindView(R.id.single_image)
    ImageView singleImage;
    /**
     * Receives the post id when the more tile is tapped.
     */
    private rx.subjects.PublishSubject<Long> clickSubject;
    /**
     * Copied from the direction flag and handed to the grid on each bind.
     */
    private boolean alignRight;
    private int minSize;
    /**
     * leftPadding and rightPadding are subtracted from the screen width when resizeSingleImage
     * computes its width limit.
     */
    private int leftPadding;
    private int rightPadding;
    /**
     * The last bound item, used by getMediaRect. It is null before the first bind.
     */
    private PostItem item;

    public MessageMediaPostViewHolder(ViewGroup parent,
                                      MosaicContext mosaicContext,
                                      ImageLoader imageLoader,
                                      rx.subjects.PublishSubject<Pair<List<Media>,
                                              Media>> positionClickSubject,
                                      rx.subjects.PublishSubject<Long> clickSubject,
                                      boolean direction) {
        super(parent,
                direction ? R.layout.item_stream_message_post_me : R.layout.item_stream_message_post,
                mosaicContext,
                imageLoader,
                positionClickSubject);
        ButterKnife.bind(this, itemView);
        // This is the gap between grid tiles: the dp2 dimension truncated to whole pixels.
        container.setSpacing((int) parent.getContext().getResources().getDimension(R.dimen.dp2));
        alignRight = direction;
        this.clickSubject = clickSubject;
        Context context = singleImage.getContext();
        leftPadding = (int) context.getResources().getDimension(R.dimen.dp64);
        rightPadding = (int) context.getResources().getDimension(R.dimen.dp68);
        // The single image never shrinks below the dp64 dimension in either direction.
        minSize = leftPadding;
    }

    @Override
    public void bind(final PostItem item) {
        this.item = item;
        // With no post, nothing in the row is rebound.
        if (item.getPost() != null) {
            name.setText(getUserName(item.getPost().user, item));

            User user = item.getPost().user.toUser();
            bindAvatar(avatar, user);

            // Clicks on the save button do nothing
            save.setOnClickListener(v -> {
            });
            // Tiles from an earlier bind are removed first, because a recycled holder would
            // otherwise keep adding to the grid.
            container.removeAllViews();
            container.setAlignRight(alignRight);

            List<Media> list = item.getMediaList();
            // Exactly one media uses the single image view. Every other size uses the grid, and an
            // empty list adds no tiles to it.
            if (list.size() == 1) {
                singleImage.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                bindSingleImage(list.get(0));
            } else {
                singleImage.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

                // size is the post's total media count, which can be larger than the number of
                // media in list.
                int size = item.getPost().mediaCount;
                int max = item.getMaxCount();
                // For example, 12 media in list with a max of 9 gives 9 tiles.
                int count = Math.min(list.size(), max);

                for (int i = 0; i < count; i++) {
                    // The last slot becomes the more tile only when the item reports more media.
                    // For example, mediaCount 20 with max 9 shows 20 - 9 + 1 = 12, which is the
                    // hidden media plus the one under the tile.
                    if (i == max - 1 && item.hasMore()) {
                        View more = inflater.inflate(R.layout.item_media_post_more, container, false);
                        container.addView(more);
                        ImageView imageView = (ImageView) more.findViewById(R.id.image);
                        getImageLoader().load(list.get(i), imageView);

                        TextView tv = (TextView) more.findViewById(R.id.more_count);
                        tv.setText(String.format("%d", size - max + 1));
                        more.setOnClickListener(v -> onItemClicked(item, more, v));
                    } else {
                        View view = inflater.inflate(R.layout.item_media_post, container, false);
                        container.addView(view);
                        getImageLoader().load(list.get(i), (ImageView) view);

                        bindMediaItem(view, item, count, list, i);
                    }

                }
            }
        }
    }

    /**
     * Emits the post id, then removes the tile's listener, so each more tile reports at most one
     * tap until bind creates it again.
     */
    void onItemClicked(PostItem item, View more, View ignore) {
        if (clickSubject != null) {
            clickSubject.onNext(item.getId());
        }
        more.setOnClickListener(null);
    }

    protected void bindSingleImage(Media media) {
        // singleImage.getWidth() is read at bind time and is 0 if the view has not been laid out
        // yet. onImageLoaded is passed as the callback so the view can be resized to fit the
        // image.
        getImageLoader().loadWithCallback(media,
                singleImage,
                singleImage.getWidth(),
                true,
                this::onImageLoaded);
        // The whole row, not just the image, is passed to bindMediaView.
        bindMediaView(itemView, media);
    }

    protected void resizeSingleImage(int width, int height) {
        Context context = singleImage.getContext();

        // Fit within two thirds of the free screen width and a quarter of the screen height
        int suggestWidth = (ScreenUtils.getScreenWidth(context) - leftPadding - rightPadding) * 2 / 3;
        int suggestHeight = ScreenUtils.getScreenHeight(context) / 4;

        int tempWidth = width;
        int tempHeight = height;
        // Oversized images are scaled along their longer side, keeping aspect ratio, and a height
        // still above its limit is scaled again. For example,
        // a free width of 900 gives suggestWidth 600, and a 1200x800 image becomes 600x400. Images
        // within both limits keep their size.
        if (tempWidth > suggestWidth
                || tempHeight > suggestHeight) {
            // Images taller than they are wide are scaled to the height limit. For example,
            // 800x1600 with suggestHeight 500 becomes 250x500.
            if (tempHeight > tempWidth) {
                tempWidth = (int) (tempWidth * suggestHeight * 1.0 / tempHeight);
                tempHeight = suggestHeight;
            } else {
                tempHeight = (int) (tempHeight * suggestWidth * 1.0 / tempWidth);
                tempWidth = suggestWidth;
                // For example, a first-pass result of 600x550 with suggestHeight 500 becomes
                // 545x500.
                if (tempHeight > suggestHeight) {
                    tempWidth = (int) (tempWidth * suggestHeight * 1.0 / tempHeight);
                    tempHeight = suggestHeight;
                }
            }
        }

        // These floors apply after scaling, so a very thin image is padded up to minSize and loses
        // its aspect ratio. For example, a 600x40 result becomes 600 by minSize.
        tempWidth = Math.max(tempWidth, minSize);
        tempHeight = Math.max(tempHeight, minSize);

        final int finalTempWidth = tempWidth;
        final int finalTempHeight = tempHeight;
        // The size is applied through post, so the layout params change on a later pass of the
        // view's message queue rather than inside the loader callback.
        itemView.post(() -> setSingleImageSize(finalTempWidth, finalTempHeight));
    }

    void setSingleImageSize(int width, int height) {
        // The cast requires singleImage's parent to be a LinearLayout in both post layouts;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) singleImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        singleImage.setLayoutParams(layoutParams);
    }

    protected void onImageLoaded(Drawable drawable) {
        // Only a BitmapDrawable triggers a resize. Any other drawable leaves the current size in
        // place.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            resizeSingleImage(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    protected void bindMediaItem(View view, PostItem item, int count, List<Media> list, int position) {
        // When the full list is empty, the tiles shown form the list passed to bindMediaListView.
        // Otherwise the full list is passed, together with this tile's media.
        if (item.getFullMediaList().isEmpty()) {
            bindMediaListView(view, list.subList(0, count), list.get(position));
        } else {
            bindMediaListView(view, item.getFullMediaList(), list.get(position));
        }
    }

    @Override
    public Rect getMediaRect(Media media) {
        // Walks the same tiles that bind created, so child index i lines up with list index i.
        // When the list holds a single media, it maps to singleImage instead of the grid.
        if (item != null) {
            List<Media> list = item.getMediaList();

            int max = item.getMaxCount();
            int count = Math.min(list.size(), max);
            for (int i = 0; i < count; i++) {
                if (list.get(i).equals(media)) {
                    int[] location = new int[2];
                    View v;
                    if (list.size() == 1) {
                        v = singleImage;
                    } else {
                        v = container.getChildAt(i);
                    }
                    v.getLocationOnScreen(location);
                    return new Rect(location[0],
                            location[1],
                            location[0] + v.getWidth(),
                            location[1] + v.getHeight());
                }
            }
        }

        return null;
    }
}
