/*
 * Renders a group avatar: a square header that shows either one rounded image or a grid of up to
 * four user avatars. GroupHeaderView builds both child views once and stacks them at full size.
 * Each public setter first hides every child and then shows and fills just the one it needs.
 * MultiHeadView keeps one image view per shown user and places them by hand in onLayout.
 * SingleHeadView wraps a single corner-rounded image that is loaded from a user id, a URL or a
 * resource.
 */
package lorriren.ui.feature.stream;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.AvatarLoader;
import lorriren.ImageLoader;
import lorriren.common.ui.widget.CustomImageView;
import lorriren.common.util.DensityUtils;
import lorriren.presentation.R;

public class GroupHeaderView extends FrameLayout {
    private MultiHeadView multiHead;
    private SingleHeadView singleHead;
    private AvatarLoader imageLoader;
    private Context context;

    private int headSize;

    /**
     * Read from attributes before initViews runs; it is handed to MultiHeadView as the inset
     * between the grid and the view's edges.
     */
    private int innerPadding;
    private int innerSpacing;
    private int cornerRadius;

    public GroupHeaderView(Context context) {
        this(context, null);
    }

    public GroupHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        imageLoader = new AvatarLoader(getContext());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GroupHeaderView);
        if (a != null) {
            // Defaults apply when the attribute is absent: 48dp head size, 3dp inner padding and
            // 2dp inner spacing, converted to pixels for this context.
            headSize = a.getDimensionPixelSize(R.styleable.GroupHeaderView_head_size,
                    DensityUtils.dpToPx(context, 48.0F));
            innerPadding = a.getDimensionPixelSize(R.styleable.GroupHeaderView_head_inner_padding,
                    DensityUtils.dpToPx(context, 3.0F));
            innerSpacing = a.getDimensionPixelSize(R.styleable.GroupHeaderView_head_inner_spacing,
                    DensityUtils.dpToPx(context, 2.0F));
            a.recycle();
        }

        // Must come after the attributes are read, because MultiHeadView copies innerPadding and
        // innerSpacing when it is constructed.
        initViews();
    }

    // listType 1 shows a single avatar, 0 shows a grid of up to four avatars
    public void setHeadUsers(long[] userList, int listType) {
        if (userList == null) {
            throw new IllegalArgumentException("userList is null");
        }
        hideChildren();
        // The single-avatar branch reads userList[0], so an empty array throws here; a listType
        // other than 0 or 1 leaves both children hidden.
        if (listType == 1) {
            singleHead.setVisibility(VISIBLE);
            singleHead.loadAvatar(imageLoader, userList[0]);
        } else if (listType == 0) {
            multiHead.setVisibility(VISIBLE);
            multiHead.setUserIds(userList);
        }
    }

    public void setHeads(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        hideChildren();
        singleHead.setVisibility(VISIBLE);
        singleHead.loadUrl(url);
    }

    public void setHeads(int resId) {
        hideChildren();
        singleHead.setVisibility(VISIBLE);
        singleHead.loadResource(resId);
    }

    private void initViews() {
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.dp3);
        singleHead = new SingleHeadView(getContext(), cornerRadius);
        multiHead = new MultiHeadView(getContext(), innerPadding, innerSpacing, imageLoader);
        addView(singleHead, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(multiHead, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden children are still laid out at full size.
     */
    private void hideChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    private static class MultiHeadView extends ViewGroup {
        private int headSize;
        private int innerSpacing;

        private AvatarLoader imageLoader;
        private Context context;

        /**
         * The headSize parameter is used as the edge inset in onLayout; GroupHeaderView passes
         * innerPadding into it.
         */
        public MultiHeadView(Context context, int headSize, int innerSpacing,
                AvatarLoader imageLoader) {
            super(context);
            this.imageLoader = imageLoader;
            this.context = context;
            this.headSize = headSize;
            this.innerSpacing = innerSpacing;

            DensityUtils.setBackground(this,
                    context.getResources().getDrawable(R.drawable.stream_group_head_bg));
        }

        public void setUserIds(long[] userIds) {
            // Shows at most four ids. Children are added or removed until the count matches, and
            // existing image views are reused. An empty array removes every child, and onLayout
            // then does nothing.
            int childCount = userIds.length > 4 ? 4 : userIds.length;
            if (getChildCount() < childCount) {
                for (int i = childCount - getChildCount(); i > 0; i--) {
                    addView(new CustomImageView(context));
                }
            } else if (getChildCount() > childCount) {
                for (int i = getChildCount() - childCount; i > 0; i--) {
                    // Removes from the front. Each survivor still gets a fresh load below, so
                    // which views are dropped does not matter.
                    removeViewAt(0);
                }
            }

            invalidate();

            for (int i = 0; i < childCount; i++) {
                long id = userIds[i];
                ImageView imageView = (ImageView) getChildAt(i);
                // Ids map to children by index, so the order of the first four ids sets their grid
                // positions.
                imageLoader.load(id, imageView, 1);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean drawChild(Canvas canvas, View child, long drawingTime) {
            return super.drawChild(canvas, child, drawingTime);
        }

        // Arranges one to four heads inside the square bounds
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // Returning early avoids computing sizes when no ids were given.
            if (getChildCount() == 0) {
                return;
            }

            int width = getWidth();
            // Example: width 144, inset 9 and spacing 6 give childSize (144-18-6)/2 = 60 and
            // outerPadding (144-60)/2 = 42. Two heads then span x 9–69 and 75–135, which leaves
            // the 6px gap between them.
            int childSize = (width - headSize * 2 - innerSpacing) / 2;
            int outerPadding = (width - childSize) / 2;

            int childCount = getChildCount();

            // Only this case uses getHeight; the other cases take vertical positions from the
            // width, so they fit only when the view is square.
            if (childCount == 1) {
                View child0 = getChildAt(0);
                int left = (getWidth() - childSize) / 2;
                int top = (getHeight() - childSize) / 2;
                child0.layout(left, top, left + childSize, top + childSize);
            } else if (childCount == 2) {
                View child0 = getChildAt(0);
                // Two heads sit side by side at the left and right insets and are centred
                // vertically by outerPadding.
                child0.layout(headSize, outerPadding, headSize + childSize, width - outerPadding);

                View child1 = getChildAt(1);
                child1.layout(width - childSize - headSize, outerPadding, width - headSize,
                        width - outerPadding);
            } else if (childCount == 3) {
                View child0 = getChildAt(0);
                // Three heads: one is centred horizontally against the top inset, and two sit in
                // the bottom corners.
                child0.layout(outerPadding, headSize, width - outerPadding, headSize + childSize);

                View child1 = getChildAt(1);
                child1.layout(headSize, width - headSize - childSize, headSize + childSize,
                        width - headSize);

                View child2 = getChildAt(2);
                child2.layout(width - headSize - childSize, width - headSize - childSize,
                        width - headSize, width - headSize);
            } else if (childCount == 4) {
                // Four heads form a 2×2 grid, each one pinned to a corner inset.
                View child0 = getChildAt(0);
                child0.layout(headSize, headSize, headSize + childSize, headSize + childSize);

                View child1 = getChildAt(1);
                child1.layout(width - headSize - childSize, headSize, width - headSize,
                        headSize + childSize);

                View child2 = getChildAt(2);
                child2.layout(headSize, width - headSize - childSize, headSize + childSize,
                        width - headSize);

                View child3 = getChildAt(3);
                child3.layout(width - headSize - childSize, width - headSize - childSize,
                        width - headSize, width - headSize);
            }
        }

    }

    private static class SingleHeadView extends ViewGroup {
        private RoundedImageView avatarImage;
        private long avatarId;

        public SingleHeadView(Context context, int roundedRadius) {
            super(context);
            avatarImage = new RoundedImageView(getContext());
            avatarImage.setCornerRadius(roundedRadius);
            avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // The background goes on the image view, not on this container, so the image's
            // rounding applies to it as well.
            DensityUtils.setBackground(avatarImage,
                    context.getResources().getDrawable(R.drawable.stream_single_head_bg));
        }

        public void loadAvatar(AvatarLoader imageLoader, long id) {
            avatarId = id;
            // Clears both tags and the bitmap before each load, so nothing from earlier content is
            // left showing while the new image arrives.
            avatarImage.setTag(R.id.avatar_tag, null);
            avatarImage.setTag(R.id.avatar_id_tag, null);
            avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatarImage.setImageBitmap(null);

            // An id of zero or less leaves the image blank after the reset above.
            if (avatarId > 0) {
                imageLoader.load(avatarId, avatarImage, 2);
            }
        }

        public void loadUrl(String url) {
            avatarImage.setTag(R.id.avatar_tag, null);
            avatarImage.setTag(R.id.avatar_id_tag, null);
            avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatarImage.setImageBitmap(null);

            Context context = getContext();
            // The request is sized to 88dp square and uses a transparent placeholder, so the view
            // shows the background until the image arrives.
            ImageLoader.load(context, url,
                    ImageLoader.newOptions()
                            .size(DensityUtils.dpToPx(context, 88.0F), DensityUtils.dpToPx(context, 88.0F))
                            .placeholder(new ColorDrawable(0x00000000)).build(), avatarImage);
        }

        public void loadResource(int resId) {
            avatarImage.setTag(R.id.avatar_tag, null);
            avatarImage.setTag(R.id.avatar_id_tag, null);
            // Resources use FIT_CENTER, so the whole drawable shows instead of being cropped like
            // the avatar and URL images.
            avatarImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            avatarImage.setImageBitmap(null);
            ImageLoader.load(getContext(), resId, avatarImage);
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            for (int i = 0; i < getChildCount(); i++) {
                // The only child is the image, and it always fills this view's full bounds.
                getChildAt(i).layout(0, 0, getWidth(), getHeight());
            }
        }

    }
}
