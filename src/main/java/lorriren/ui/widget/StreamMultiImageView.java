/*
 * Shows a horizontal scrolling strip of up to eight square thumbnails, with a "view more" panel
 * that appears when the user pulls past the end. onFinishInflate builds the fixed image views and
 * inflates the panel without adding it to the hierarchy, so this view measures it, lays it out and
 * draws it itself. setImages resets the strip, loads thumbnails and decides whether the panel is
 * active. onOverScrolled moves pullState between pull and release as the overscroll crosses half
 * the panel's width. onTouchEvent fires the listener on release in that state, and a tap on the
 * strip also fires it.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Media;
import lorriren.model.media.MediaLoader;

import java.util.List;

import solid.compat.DisplayCompat;
import solid.ui.widget.SquareImageView;
import solid.util.ViewUtils;

import tc.lorriren.R;

public class StreamMultiImageView extends MyHorizontalScrollView {
    /**
     * Passed to loadMediaThumb as the length argument for every thumbnail.
     */
    private static final int MIN_LENGTH = 300;
    private static final String TAG = "StreamMultiImageView";
    private boolean showMore = false;
    private View moreView;
    private View moreArrowView;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    /**
     * STATE_RELEASE means lifting the finger now triggers view more. onOverScrolled alone moves
     * between the two states.
     */
    private int pullState = STATE_PULL;
    OnViewMoreListener listener;
    private static final int MAX_SHOW_IMAGES = 8;
    @Bind(R.id.inner_layout)
    LinearLayout innerLayout;
    private long streamId;
    private boolean delayViewMore = false;

    public StreamMultiImageView(Context context) {
        super(context);
    }

    public StreamMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(long streamId, MediaLoader mediaLoader, RequestManager glideRequestManager, List<? extends Media> mediaList, int mediaCount) {
        // Scroll position resets only for a different stream, so rebinding the same stream keeps
        // where the user was.
        if (this.streamId != streamId) {
            scrollTo(0, 0);
            this.streamId = streamId;
        }

        clear();
        // With no media, clear leaves only the first slot, invisible but still taking space, and
        // the gallery placeholder background is shown.
        if (mediaList == null || mediaList.size() == 0) {
            innerLayout.setBackgroundResource(R.drawable.img_gallery);
            return;
        }
        innerLayout.setBackgroundResource(R.drawable.bg_covers);
        int showCount = Math.min(MAX_SHOW_IMAGES, mediaList.size());
        for (int i = 0; i < showCount; i++) {
            // Assumes the first eight children are the ImageViews added in onFinishInflate.
            ImageView iv = (ImageView) innerLayout.getChildAt(i);
            iv.setImageDrawable(null);
            mediaLoader.loadMediaThumb(glideRequestManager, mediaList.get(i), iv, MIN_LENGTH);
            iv.setVisibility(View.VISIBLE);
        }

        // Compares against the number actually shown. A list of 10 with mediaCount 10 shows 8 and
        // enables the panel, while a list of 3 with mediaCount 3 does not.
        showMore = mediaCount > showCount;
    }

    public void setOnViewMoreListener(OnViewMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean rval = super.onTouchEvent(ev);

        // Masking drops the pointer index bits, so only the final lift of a gesture is checked.
        // pullState is not reset here.
        if (showMore && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            if (pullState == STATE_RELEASE && listener != null) {
                listener.onViewMore();
            }
        }

        return rval;
    }

    @Override
    public void draw(Canvas canvas) {
        // draws the "view more" panel at the right edge while scrolled past the content
        if (showMore && getScrollX() > getScrollRange()) {
            int saveCount = canvas.save();
            // Places the panel's left edge so the panel ends at the visible right edge. With
            // scrollX 1600, width 1080 and a panel 200 wide, it draws at x = 2480.
            canvas.translate(getScrollX() + getWidth() - moreView.getWidth(), 0F);
            moreView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
        // The panel is painted first, so the strip's content covers it and it shows only in the
        // overscrolled gap.
        super.draw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        // Allows pulling up to 100 dp past the end, which is the space where the panel is
        // revealed.
        setOverflingDistance(ViewUtils.dp2px(getContext(), 100F));
        setOverscrollDistance(ViewUtils.dp2px(getContext(), 100F));

        // All eight slots share one size taken from the display's shorter side (see getImageSize).
        int length = getImageSize();

        for (int i = 0; i < MAX_SHOW_IMAGES; i++) {
            SquareImageView imageView = new SquareImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(length, length);
            if (i > 0) {
                layoutParams.leftMargin = ViewUtils.dp2px(getContext(), 1F);
            }
            innerLayout.addView(imageView, layoutParams);
        }

        // Passing innerLayout with false only gives the panel layout params. It is never attached,
        // so onMeasure, onLayout and draw handle it directly.
        moreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_more, innerLayout, false);
        moreArrowView = moreView.findViewById(R.id.pull_to_refresh_image);
        moreView.setVisibility(View.GONE);

        innerLayout.setClickable(true);
        innerLayout.setBackgroundResource(R.drawable.bg_covers);
        // Fires regardless of showMore, unlike the pull gesture.
        innerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewMore();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An unspecified width lets the panel take its natural width, while its height matches the
        // strip.
        moreView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The panel is laid out at the origin, and draw moves it into place with a canvas
        // translation.
        moreView.layout(0, 0, moreView.getMeasuredWidth(), moreView.getMeasuredHeight());
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (showMore) {
            Log.e(TAG, String.format("overscroll: %d %d %d", pullState, scrollX, getScrollRange()));
            // flip the arrow once the pull passes half of the "view more" panel
            if (pullState == STATE_PULL && scrollX > getScrollRange() + moreView.getWidth() / 2) {
                pullState = STATE_RELEASE;
                moreArrowView.animate().rotation(180).setDuration(150).start();
            } else if (pullState == STATE_RELEASE && scrollX < getScrollRange() + moreView.getWidth() / 2) {
                pullState = STATE_PULL;
                moreArrowView.animate().rotation(0).setDuration(150).start();
            }
        }
    }

    /**
     * Leaves the first image INVISIBLE rather than GONE so the strip keeps its height when empty.
     * Every other child is GONE, and showMore is turned off until setImages sets it again.
     */
    private void clear() {
        int count = innerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = innerLayout.getChildAt(i);
            if (child instanceof ImageView) {
                ImageView iv = (ImageView) child;
                if (i == 0) {
                    child.setVisibility(View.INVISIBLE);
                } else {
                    child.setVisibility(View.GONE);
                }
                iv.setImageDrawable(null);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        this.showMore = false;
    }

    private int getImageSize() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Divides the shorter display side by 3.5, so about three and a half thumbnails fit. A
        // 1080 px short side gives 308 px.
        return (int) (Math.min(DisplayCompat.getHeight(display), DisplayCompat.getWidth(display)) / 3.5f);
    }

    public interface OnViewMoreListener {
        void onViewMore();
    }
}
