/*
 * Shows an image with rounded corners, and for video or gif media paints a dark gradient strip
 * along the bottom, a type icon in the bottom-left corner and, for nonzero durations, a formatted
 * duration beside it. setMedia picks the type and resets the cached duration text, applyMediaType
 * fetches the shared icon, onMeasure sizes the gradient, and onDraw lays the icon and text over
 * the image. As a selectable holder it also draws a translucent white overlay while it is
 * checkable and checked, and it records the size of each bitmap it is given.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.makeramen.roundedimageview.R;
import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.model.data.Media;
import lorriren.presentation.util.TimeFormats;
import lorriren.presentation.widget.SelectableViewHolder;
import solid.util.DisplayUtils;

import java.lang.ref.WeakReference;

public class RoundedMediaView extends RoundedImageView implements SelectableViewHolder {

    /**
     * Icons are cached statically for all instances but only weakly held, so they reload from
     * resources once collected.
     */
    private static WeakReference<Drawable> videoIconRef;
    private static WeakReference<Drawable> gifIconRef;

    // 0 = plain image, 1 = video, 2 = gif
    private int mediaType = 0;
    /**
     * Duration as given by the media; zero means no text is drawn.
     */
    private long duration;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Cached formatted duration; empty means onDraw must format and measure it again.
     */
    private String durationText;
    private boolean needsIconBounds = true;

    /**
     * When set, onMeasure replaces the measured height with fixedHeight.
     */
    private boolean hasFixedHeight;
    private int fixedHeight;

    private boolean checkable;
    private boolean checked;

    private GradientDrawable bottomGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                                                                   new int[] {
                                                                           0x99000000,
                                                                           0x00000000
                                                                   });
    private Paint overlayPaint = new Paint();
    private Drawable typeIcon;
    private int iconMargin;
    private int textStartMargin;
    private int textBottomMargin;
    private Paint textPaint;
    private Rect textBounds;
    private int textHeight;

    public RoundedMediaView(Context context) {
        this(context, null);
    }

    public RoundedMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundedMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The radii below are read from the library's RoundedImageView attributes by index, so the
        // indices must match that styleable's order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        int cornerRadius = a.getDimensionPixelSize(1, -1);

        float[] mCornerRadii = new float[] {0, 0, 0, 0};

        mCornerRadii[0] = a.getDimensionPixelSize(2, -1);
        mCornerRadii[1] = a.getDimensionPixelSize(3, -1);
        mCornerRadii[2] = a.getDimensionPixelSize(5, -1);
        mCornerRadii[3] = a.getDimensionPixelSize(4, -1);

        // A negative value marks a corner as unset and becomes 0; any value of 0 or more counts as
        // set. For example, if only the first read gives 8, the array is {8, 0, 0, 0} and the
        // common radius is ignored.
        boolean hasRadius = false;
        for (int i = 0; i < mCornerRadii.length; i++) {
            if (mCornerRadii[i] < 0) {
                mCornerRadii[i] = 0;
            } else {
                hasRadius = true;
            }
        }

        // no per-corner radius set: fall back to the common radius for all corners
        if (!hasRadius) {
            // Example: no corner set and a common radius of 12 gives {12, 12, 12, 12}, while an
            // unset common radius (-1) gives all zeros.
            float defaultRadius = cornerRadius < 0 ? 0 : cornerRadius;
            for (int i = 0; i < mCornerRadii.length; i++) {
                mCornerRadii[i] = defaultRadius;
            }
        }
        // GradientDrawable expects an x/y radius pair per corner
        float[] radii = new float[mCornerRadii.length * 2];
        // {a, b, c, d} becomes {a, a, b, b, c, c, d, d}, so each corner gets equal x and y radii.
        for (int i = 0; i < mCornerRadii.length; i++) {
            radii[i * 2] = mCornerRadii[i];
            radii[i * 2 + 1] = mCornerRadii[i];
        }

        bottomGradient.setCornerRadii(radii);

        a.recycle();
        initPaints(context);
    }

    public void setMedia(Media media) {
        // Null resets to a plain image showing the loading placeholder. The old duration stays but
        // is not drawn, since onDraw draws only for video or gif.
        if (media == null) {
            mediaType = 0;
            applyMediaType(getContext(), mediaType);
            setImageResource(lorriren.R.drawable.font_loading_album);
            return;
        }

        if (media.isVideo()) {
            mediaType = 1;
        } else if (media.isGif()) {
            mediaType = 2;
        } else {
            mediaType = 0;
        }
        duration = media.duration;
        // Clearing the text makes the next onDraw format and measure the new duration.
        durationText = "";
        applyMediaType(getContext(), mediaType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (hasFixedHeight) {
            setMeasuredDimension(getMeasuredWidth(), fixedHeight);
            height = fixedHeight;
        }

        // The gradient covers the bottom 48dp of the view, using the fixed height when set so it
        // lines up with the shortened view.
        bottomGradient.setBounds(0, height - DisplayUtils.dpToPx(getContext(), 48.0F), width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getMeasuredHeight();
        // Gradient, icon and duration appear only for video (1) or gif (2). A plain image keeps
        // whatever typeIcon was last set but never draws it.
        if ((mediaType == 1 || mediaType == 2) && typeIcon != null) {
            int iconWidth = typeIcon.getIntrinsicWidth();
            int iconHeight = typeIcon.getIntrinsicHeight();

            bottomGradient.draw(canvas);

            // The icon sits iconMargin from the left and bottom edges at its intrinsic size.
            if (needsIconBounds) {
                typeIcon.setBounds(iconMargin,
                                   height - iconHeight - iconMargin,
                                   iconWidth + iconMargin,
                                   height - iconMargin);
            }
            typeIcon.draw(canvas);
            if (duration != 0) {
                if (TextUtils.isEmpty(durationText)) {
                    durationText = TimeFormats.Duration.format(duration).toString();
                    textPaint.getTextBounds(durationText, 0, durationText.length(), textBounds);
                    textHeight = textBounds.bottom - textBounds.top;
                }
                // The text starts textStartMargin from the left edge plus the icon width, so with
                // the icon starting at iconMargin the gap is 11dp - 8dp = 3dp. Because
                // textBottomMargin equals iconMargin, the baseline sits half the text height below
                // the icon's centre. For example, height 300, icon 40, margin 24 and text 20 give
                // a baseline at 300 - 20 - 24 + 10 = 266, against an icon centre of 256.
                canvas.drawText(durationText,
                                iconWidth + textStartMargin,
                                height - iconHeight / 2 - textBottomMargin + textHeight / 2,
                                textPaint);
            }
        }

        // The overlay needs both flags, so a checked state set while the view is not checkable
        // stays invisible until checkable turns on.
        if (checkable && checked) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize re-flags the icon bounds so they follow the new height.
        if (typeIcon != null) {
            needsIconBounds = true;
        }
    }

    private void initPaints(Context context) {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        // Alpha 128 of 255 gives a half-transparent white fill over the whole view.
        overlayPaint.setColor(Color.argb(128, 255, 255, 255));

        textPaint = new Paint();
        textPaint.setColor(getContext().getResources().getColor(lorriren.R.color.font_white));
        textPaint.setTextSize(DisplayUtils.spToPx(getContext(), 10.0F));
        textPaint.setAntiAlias(true);
        textBounds = new Rect();

        iconMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
        textStartMargin = DisplayUtils.dpToPx(getContext(), 11.0F);
        textBottomMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
    }

    private Drawable getVideoIcon(Context context) {
        if (videoIconRef == null || videoIconRef.get() == null) {
            videoIconRef = new WeakReference<>(context.getResources().getDrawable(lorriren.R.drawable.picturelist_video));
        }

        return videoIconRef.get();
    }

    private Drawable getGifIcon(Context context) {
        if (gifIconRef == null || gifIconRef.get() == null) {
            gifIconRef = new WeakReference<>(context.getResources().getDrawable(lorriren.R.drawable.icon_gif));
        }

        return gifIconRef.get();
    }

    /**
     * Type 0 leaves typeIcon untouched; the other types fetch the icon from the shared cache and
     * re-flag its bounds for the next draw.
     */
    private void applyMediaType(Context context, int mediaType) {
        if (mediaType == 1) {
            typeIcon = getVideoIcon(context);
            needsIconBounds = true;
        } else if (mediaType == 2) {
            typeIcon = getGifIcon(context);
            needsIconBounds = true;
        }
    }

    public void setCheckable(boolean checkable) {
        // Redraws only on an actual change; toggle below always redraws.
        if (this.checkable == checkable) {
            return;
        }
        this.checkable = checkable;
        invalidate();
    }

    @Override public boolean isChecked() {
        return checked;
    }

    @Override public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
    }

    @Override public void toggle() {
        checked = !checked;
        invalidate();
    }

    @Override public void setImageBitmap(Bitmap bm) {
        // Records the bitmap size before handing it on. The bitmap must be non-null, since its
        // size is read first.
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
        super.setImageBitmap(bm);
    }
}
