/*
 * Renders one chat-stream post that carries media: the author's name, avatar and membership badge,
 * then either one image sized from its bitmap or a square grid of thumbnails. bind stores the
 * PageToken and rebuilds the views, and getMediaRect later reads that same stored item to find
 * where a given media sits on screen. For a single media the work continues after loading:
 * bindSingleImage requests the image, its load callback calls onImageReady, which calls
 * resizeSingleImage, which posts setImageSize to the item view. In the grid, the last allowed slot
 * can become a "more" tile whose click reports the post id through the more-click callback instead
 * of opening the media.
 */
package lorriren.stream.messages.views;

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

import com.bumptech.glide.load.engine.GlideException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Callback;
import lorriren.ImageLoader;
import lorriren.ImageTarget;
import lorriren.PageToken;
import solid.util.ScreenUtils;
import lorriren.model.data.Media;
import lorriren.model.data.User;
import lorriren.presentation.media.MediaPresenter;
import lorriren.ImageSizeUtils;
import lorriren.stream.R;
import lorriren.stream.widget.RoundedMediaView;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.SquareGridLayout;

import java.util.List;

public class MessageMediaPostViewHolder extends MediaViewHolder<PageToken> {
    /**
     * Static hook read by each PatchProxy.isSupport guard in this class; when a guard reports
     * support, PatchProxy.accessDispatch runs in place of the method and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Callback<Long> clickCallback;
    /**
     * Last item passed to bind, kept so getMediaRect can map a media back to its view; it stays
     * null until the first bind.
     */
    private PageToken item;
    /**
     * Pixel size of the dp64 dimension; resizeSingleImage subtracts it and wideSize (dp68) from
     * the screen width, and minSize, set equal to it, is the smallest side the single image may
     * get.
     */
    private int sideSize;
    private int wideSize;
    private int minSize;
    /**
     * Whether the post is the current user's: it picks the right-hand layout and makes the grid
     * align its children to the right.
     */
    private boolean mine;

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.vip_member_badge)
    ImageView vipMemberBadge;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.container)
    SquareGridLayout container;
    @BindView(R.id.save_btn)
    TextView save;

    @BindView(R.id.single_image)
    RoundedMediaView singleImage;

    /**
     * The media click callback goes to the superclass, while moreClickCallback is kept here and
     * only fires from the "more" tile.
     */
    public MessageMediaPostViewHolder(ViewGroup container, MediaPresenter mediaPresenter, ImageLoader basicModel, Callback<Pair<List<Media>, Media>> clickCallback, Callback<Long> moreClickCallback, boolean mine) {
        super(container, mine ? R.layout.item_stream_message_post_me : R.layout.item_stream_message_post, mediaPresenter, basicModel, clickCallback);
        ButterKnife.bind(this, itemView);
        // Here container is the parent argument, used for its resources; this.container is the
        // bound grid, which gets dp2 spacing between cells.
        this.container.setSpacing((int) container.getContext().getResources().getDimension(R.dimen.dp2));
        this.mine = mine;
        this.clickCallback = moreClickCallback;

        Context context = singleImage.getContext();
        sideSize = (int) context.getResources().getDimension(R.dimen.dp64);
        wideSize = (int) context.getResources().getDimension(R.dimen.dp68);
        minSize = sideSize;
    }

    @Override
    public void bind(final PageToken item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 8872, new Class[]{PageToken.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 8872, new Class[]{PageToken.class}, Void.TYPE);
            return;
        }
        // item is stored before the post check, so getMediaRect still sees it when the post is
        // missing.
        this.item = item;
        final User author;

        // With no post, the method returns before changing any view.
        if (item.getPost() == null) {
            return;
        }
        name.setText(getUserName(item.getPost().user, item));
        author = item.getPost().user.toUser();
        bindAvatar(avatar, author);

        // Ordinary membership is tested first; INVISIBLE rather than GONE keeps the badge's space
        // in the layout.
        if (author.isOrdinaryMember()) {
            vipMemberBadge.setVisibility(View.VISIBLE);
            vipMemberBadge.setImageResource(lorriren.presentation.R.drawable.ic_member_head_ordinary_small);
        } else if (author.isAdvancedMember()) {
            vipMemberBadge.setVisibility(View.VISIBLE);
            vipMemberBadge.setImageResource(lorriren.presentation.R.drawable.ic_member_head_advanced_small);
        } else {
            vipMemberBadge.setVisibility(View.INVISIBLE);
        }

        save.setOnClickListener(view -> {
            // no action on click
        });

        // bind can run again on this holder, so the grid is emptied and re-aligned each time
        // before children are added.
        container.removeAllViews();
        container.setAlignRight(mine);

        List<Media> medias = item.getMedias();
        // Exactly one media uses the single image view; zero or several go to the grid, and with
        // zero the loop adds nothing.
        if (medias.size() == 1) {
            singleImage.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            bindSingleImage(medias.get(0));
        } else {
            singleImage.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            // The total comes from the post rather than medias.size() and only feeds the "more"
            // count.
            int totalMedias = item.getPost().mediaCount;
            int maxChild = item.getMaxShowCount();
            int childCount = Math.min(medias.size(), maxChild);
            for (int i = 0; i < childCount; i++) {
                // The "more" tile can only appear when medias holds at least maxChild entries,
                // since i never reaches maxChild - 1 otherwise. The tile still shows that slot's
                // media and counts itself plus everything after it: mediaCount 12 with a max of 9
                // reads 12 - 9 + 1 = 4. It gets no media click, only onMoreClick.
                if (i == maxChild - 1 && item.hasMore()) {
                    View more = inflater.inflate(R.layout.item_media_post_more, this.container, false);
                    this.container.addView(more);
                    MediaView iv = more.findViewById(R.id.image);
                    iv.bindMedia(getMediaPresenter(), medias.get(i));
                    TextView moreCount = more.findViewById(R.id.more_count);
                    moreCount.setText(String.format("%d", totalMedias - maxChild + 1));
                    more.setOnClickListener(view -> onMoreClick(item, more, view));
                } else {
                    MediaView iv = (MediaView) inflater.inflate(R.layout.item_media_post, this.container, false);
                    iv.bindMedia(getMediaPresenter(), medias.get(i));
                    this.container.addView(iv);
                    bindMediaItem(iv, item, childCount, medias, i);
                }
            }
        }
    }

    /**
     * Reports the post id through the more-click callback, if one was given, then removes the
     * tile's listener so later taps do nothing until the next bind builds a new tile.
     */
    final void onMoreClick(PageToken item, View more, View view) {
        if (clickCallback != null) {
            clickCallback.call(item.getId());
        }
        more.setOnClickListener(null);
    }

    /**
     * The request size comes from ImageSizeUtils.getScaledSize against 540 by 960 using the
     * media's own width and height, with each side passed through MediaPresenter.normalizeSize.
     * The view's on-screen size is set later from the decoded bitmap, not from these numbers.
     */
    public void bindSingleImage(final Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, patchRedirect, false, 8873, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, patchRedirect, false, 8873, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        singleImage.setMedia(media);

        Pair<Integer, Integer> pair = ImageSizeUtils.getScaledSize(540, 960, media.width, media.height);
        int width = MediaPresenter.normalizeSize(pair.first);
        int height = MediaPresenter.normalizeSize(pair.second);
        getMediaPresenter().loadImage(media, singleImage, width, height, true, new MediaPresenter.LoadCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onFailed(ImageView imageView, GlideException e, Object model, ImageTarget<Drawable> target, boolean firstResource, int imageType) {
                // empty
            }

            @Override
            public void onLoaded(Drawable drawable) {
                if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, 8881, new Class[]{Drawable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, 8881, new Class[]{Drawable.class}, Void.TYPE);
                    return;
                }
                onImageReady(drawable);
            }
        });
        bindMediaTarget(itemView, media);
    }

    /**
     * Limits are (screen width - sideSize - wideSize) * 2 / 3 for width and a quarter of the
     * screen height for height. Only a bitmap over either limit is scaled, keeping its ratio; one
     * within both keeps its pixel size. Afterwards each side is raised to at least minSize.
     */
    public void resizeSingleImage(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, patchRedirect, false, 8874, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, patchRedirect, false, 8874, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Context ctx = singleImage.getContext();
        int widthLimit = (ScreenUtils.getScreenWidth(ctx) - sideSize - wideSize) * 2 / 3;
        int heightLimit = ScreenUtils.getScreenHeight(ctx) / 4;
        if (width > widthLimit || height > heightLimit) {
            double w = (double) width;
            double h = (double) height;

            // The longer side is fitted to its limit, and a height still above its limit is fitted
            // again: a 1000x2000 bitmap becomes 240x480.
            if (h > w) {
                w = w * heightLimit / h;
                h = heightLimit;
            } else {
                // Wide or square bitmaps fit the width first. With a width limit of 600 and a
                // height limit of 480, 2000x1000 becomes 600x300, and since 300 is within 480 no
                // second fit runs.
                h = h * widthLimit / w;
                w = widthLimit;
                if (h > heightLimit) {
                    w = w * heightLimit / h;
                    h = heightLimit;
                }
            }
            width = (int) w;
            height = (int) h;
        }
        // This floor can change the ratio: a 600x20 strip ends as 600 by minSize.
        width = Math.max(width, minSize);
        height = Math.max(height, minSize);

        final int targetWidth = width;
        final int targetHeight = height;
        // The size change is posted to the item view, so it runs on a later pass of its message
        // queue instead of inside the load callback.
        itemView.post(() -> setImageSize(targetWidth, targetHeight));
    }

    final void setImageSize(int width, int height) {
        // The cast requires the single image's parent to be a LinearLayout; any other parent
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) singleImage.getLayoutParams();
        params.width = width;
        params.height = height;
        singleImage.setLayoutParams(params);
    }

    public void onImageReady(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, 8875, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, 8875, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // Only a BitmapDrawable gives a pixel size here; any other drawable leaves the view at its
        // layout size.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            resizeSingleImage(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * Links one grid thumbnail to the media click: the clicked media is medias.get(i), and the
     * list handed along is the item's full media list or, when that is empty, the first childCount
     * medias shown in the grid.
     */
    public void bindMediaItem(View view, PageToken item, int childCount, List<Media> medias, int i) {
        if (PatchProxy.isSupport(new Object[]{view, item, Integer.valueOf(childCount), medias, Integer.valueOf(i)}, this, patchRedirect, false, 8876, new Class[]{View.class, PageToken.class, Integer.TYPE, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, item, Integer.valueOf(childCount), medias, Integer.valueOf(i)}, this, patchRedirect, false, 8876, new Class[]{View.class, PageToken.class, Integer.TYPE, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (item.getAllMedias().isEmpty()) {
            bindMediaClick(view, medias.subList(0, childCount), medias.get(i));
        } else {
            bindMediaClick(view, item.getAllMedias(), medias.get(i));
        }
    }

    @Override
    public Rect getMediaRect(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, patchRedirect, false, 8877, new Class[]{Media.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{media}, this, patchRedirect, false, 8877, new Class[]{Media.class}, Rect.class);
        }
        if (item != null) {
            List<Media> medias = item.getMedias();
            int childCount = Math.min(medias.size(), item.getMaxShowCount());
            for (int i = 0; i < childCount; i++) {
                if (medias.get(i).equals(media)) {
                    int[] position = new int[2];
                    View view;
                    if (medias.size() == 1) {
                        view = singleImage;
                    } else {
                        view = container.getChildAt(i);
                    }
                    view.getLocationOnScreen(position);
                    return new Rect(position[0], position[1], position[0] + view.getWidth(), position[1] + view.getHeight());
                }
            }
        }
        return null;
    }
}
