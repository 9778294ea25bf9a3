/*
 * Image view with rounded corners. It marks videos and GIFs with a badge icon over a dark bottom
 * gradient, writes a video's duration beside the icon, and lays a translucent white overlay on top
 * when checkable and checked. setMedia picks the media type and the badge through updateBadge.
 * onMeasure places the gradient strip at the bottom edge. onDraw paints the gradient, badge,
 * duration text and overlay in that order. The constructor reads the corner radii from the
 * RoundedImageView attributes, so the gradient's corners match the image's. Badge drawables are
 * shared across instances through static weak references.
 */
package lorriren.stream.widget;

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

import com.makeramen.roundedimageview.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.DurationFormatter;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Media;
import lorriren.presentation.widget.Checkable2;

import java.lang.ref.WeakReference;

public class RoundedMediaView extends RoundedImageView implements Checkable2 {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Shared by every instance and held weakly, so the drawable can be collected when no view
     * holds it. loadVideoIcon reloads it on demand.
     */
    private static WeakReference<Drawable> videoIconRef;
    private static WeakReference<Drawable> gifIconRef;
    public int imageWidth;
    public int imageHeight;
    // 0 = plain image, 1 = video, 2 = gif
    private int mediaType = 0;

    /**
     * Set to true whenever the badge or the view size changes; onDraw sets the icon bounds while
     * it is true.
     */
    private boolean badgeBoundsDirty = true;
    private Drawable badgeIcon;
    private Paint overlayPaint = new Paint();

    /**
     * Fades from black at alpha 0x99 (153 of 255) at the bottom to fully transparent at the top.
     */
    private GradientDrawable bottomGradient
        = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0x99000000, 0x00000000});
    private Paint textPaint;

    /**
     * Cached measurement of durationText, refilled in onDraw each time a new text is formatted.
     */
    private Rect textBounds;
    private int textHeight;
    private int badgePadding;
    private int textMarginLeft;
    private int textMarginBottom;
    /**
     * A zero value suppresses the duration text. durationText is empty until onDraw formats it,
     * and setMedia empties it so the next draw formats the new value.
     */
    private long duration;
    private String durationText;
    private boolean checkable;
    private boolean checked;
    /**
     * When set, onMeasure replaces the measured height with fixedHeight.
     */
    private boolean hasFixedHeight;
    private int fixedHeight;

    public RoundedMediaView(Context context) {
        this(context, null);
    }

    public RoundedMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundedMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);

        int index = R.styleable.RoundedImageView_riv_corner_radius;

        // -1 is the default for an attribute that is not set, so a negative value means absent.
        float cornerRadius = a.getDimensionPixelSize(index, -1);

        float[] radius = new float[] {0, 0, 0, 0};

        radius[0] = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_top_left, -1);
        radius[1] = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_top_right, -1);
        radius[2] = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_bottom_right, -1);
        radius[3] = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_bottom_left, -1);

        int length = radius.length;
        boolean validRadius = false;
        // Unset corners, which read negative, are clamped to 0. If any corner is set, the
        // per-corner values win over the common radius.
        for (int i = 0; i < length; ++i) {
            if (radius[i] < 0) {
                radius[i] = 0;
            } else {
                validRadius = true;
            }
        }

        // no per-corner radius given: fall back to the common corner radius
        if (!validRadius) {
            // Example: only riv_corner_radius=8px is given, so every corner becomes 8. With
            // top_left=4 also given, the corners become 4,0,0,0 and the 8 is ignored.
            if (cornerRadius < 0) {
                cornerRadius = 0;
            }
            length = radius.length;
            for (int i = 0; i < length; ++i) {
                radius[i] = cornerRadius;
            }
        }

        // the gradient takes an x/y radius pair per corner
        float[] radiusArray = new float[radius.length * 2];
        // Corners go in the order top-left, top-right, bottom-right, bottom-left, each doubled.
        // For example {4,0,0,0} becomes {4,4,0,0,0,0,0,0}.
        for (int i = 0; i < radius.length; ++i) {
            radiusArray[i * 2] = radius[i];
            radiusArray[i * 2 + 1] = radius[i];
        }
        bottomGradient.setCornerRadii(radiusArray);

        // Recycled only after the last attribute read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();

        // Must run in the constructor because onDraw uses textPaint and textBounds, and only
        // initPaints creates them.
        initPaints(context);
    }

    public void setMedia(Media media) {
        // If a patch is registered on changeRedirect, PatchProxy runs it and the rest of the body
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{media}, this, changeRedirect, false, 10013, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeRedirect, false, 10013, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        if (media == null) {
            this.mediaType = 0;
            // With type 0, updateBadge changes nothing, so badgeIcon keeps any earlier video or
            // GIF icon. onDraw ignores it because mediaType is 0. Only this null branch sets an
            // image.
            updateBadge(getContext(), this.mediaType);

            setImageResource(lorriren.stream.R.drawable.font_loading_album);
        } else {
            // Video is checked first, so media that reports both video and GIF is treated as
            // video.
            if (media.isVideo()) {
                this.mediaType = 1;
            } else if (media.isGif()) {
                this.mediaType = 2;
            } else {
                this.mediaType = 0;
            }
            duration = media.duration;
            // Emptying the text makes onDraw format the new duration instead of reusing the
            // previous item's text.
            durationText = "";
            updateBadge(getContext(), this.mediaType);
        }
    }

    /**
     * After the parent measures, the gradient is pinned to the bottom 48dp of the final height. At
     * density 2 with a height of 300px, its bounds run from y 204 to 300.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeRedirect, false, 10014, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeRedirect, false, 10014, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (hasFixedHeight) {
            // Only the height is overridden; the width keeps the parent's measurement.
            setMeasuredDimension(getMeasuredWidth(), fixedHeight);
            height = fixedHeight;
        }

        bottomGradient.setBounds(0, height - DensityUtils.dpToPx(getContext(), 48.0F), width, height);
    }

    @Override public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeRedirect, false, 10015, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeRedirect, false, 10015, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        // The gradient, badge and duration draw only for video or GIF with a loaded icon. The
        // checked overlay is drawn last, so it covers everything, badge included.
        if ((mediaType == 1 || mediaType == 2) && badgeIcon != null) {
            int iconWidth = badgeIcon.getIntrinsicWidth();
            int iconHeight = badgeIcon.getIntrinsicHeight();

            bottomGradient.draw(canvas);

            if (badgeBoundsDirty) {
                // The icon sits badgePadding in from the left and bottom edges. Example: a 24px
                // icon with 16px padding in a 300px-high view spans x 16 to 40 and y 260 to 284.
                badgeIcon.setBounds(badgePadding, height - iconHeight - badgePadding, badgePadding + iconWidth, height - badgePadding);
            }
            badgeIcon.draw(canvas);

            if (duration != 0) {
                // Formatting and measuring happen once per duration; later draws reuse the cached
                // text and textHeight.
                if (TextUtils.isEmpty(durationText)) {
                    durationText = DurationFormatter.INSTANCE.format(duration).toString();
                    textPaint.getTextBounds(durationText, 0, durationText.length(), textBounds);
                    textHeight = textBounds.bottom - textBounds.top;
                }
                // Because textMarginBottom and badgePadding are both 8dp, the baseline is the
                // icon's vertical centre plus half the text height. Height 300, icon 24, margin 16
                // and text height 12 give y = 300 - 12 - 16 + 6 = 278. The x value starts at
                // iconWidth plus textMarginLeft.
                canvas.drawText(durationText,
                    iconWidth + textMarginLeft,
                    height - iconHeight / 2 - textMarginBottom + textHeight / 2,
                    textPaint);
            }
        }
        // A view that is checked but not checkable stores the state without any visible change.
        if (this.checkable && checked) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeRedirect, false, 10016, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeRedirect, false, 10016, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change moves the bottom edge, so the badge bounds must be recomputed on the next
        // draw.
        if (badgeIcon != null) {
            badgeBoundsDirty = true;
        }
    }

    private void initPaints(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, 10017, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, 10017, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        setScaleType(ScaleType.CENTER_CROP);

        // Replaces the paint from the field initializer. Alpha 0x80 white lightens the whole view
        // when checked.
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));

        textPaint = new Paint();
        textPaint.setColor(getContext().getResources().getColor(lorriren.stream.R.color.font_white));
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 10.0F));
        textPaint.setAntiAlias(true);

        textBounds = new Rect();

        badgePadding = DensityUtils.dpToPx(getContext(), 8.0F);
        textMarginLeft = DensityUtils.dpToPx(getContext(), 11.0F);
        textMarginBottom = DensityUtils.dpToPx(getContext(), 8.0F);
    }

    private Drawable loadVideoIcon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, 10018, new Class[]{Context.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, 10018, new Class[]{Context.class}, Drawable.class);
        }
        // Reloads when the icon was never loaded or the weak reference was cleared. The strong
        // reference returned and kept in badgeIcon keeps the drawable alive while this view uses
        // it.
        if (videoIconRef == null || videoIconRef.get() == null) {
            videoIconRef = new WeakReference<>(context.getResources().getDrawable(lorriren.stream.R.drawable.picturelist_video));
        }
        return videoIconRef.get();
    }

    private Drawable loadGifIcon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, 10019, new Class[]{Context.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, 10019, new Class[]{Context.class}, Drawable.class);
        }
        if (gifIconRef == null || gifIconRef.get() == null) {
            // Same caching rule as loadVideoIcon, with a separate static reference for the GIF
            // badge.
            gifIconRef = new WeakReference<>(context.getResources().getDrawable(lorriren.stream.R.drawable.icon_gif));
        }
        return gifIconRef.get();
    }

    private void updateBadge(Context context, int m) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(m)}, this, changeRedirect, false, 10020, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(m)}, this, changeRedirect, false, 10020, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only types 1 and 2 replace the icon; any other value leaves badgeIcon as it was.
        if (m == 1) {
            badgeIcon = loadVideoIcon(context);
            badgeBoundsDirty = true;
        } else if (m == 2) {
            badgeIcon = loadGifIcon(context);
            badgeBoundsDirty = true;
        }
    }

    public void setCheckable(boolean checkable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checkable ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 10021, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checkable ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 10021, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Redraws only on an actual change, so repeated calls with the same value cost nothing.
        if (this.checkable != checkable) {
            this.checkable = checkable;
            invalidate();
        }
    }

    @Override public boolean isChecked() {
        return checked;
    }

    @Override public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 10022, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 10022, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 10023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 10023, new Class[0], Void.TYPE);
            return;
        }
        // Unlike setChecked, this always flips the state and always redraws.
        this.checked = !this.checked;
        invalidate();
    }

    @Override public void setImageBitmap(Bitmap bm) {
        if (PatchProxy.isSupport(new Object[]{bm}, this, changeRedirect, false, 10024, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bm}, this, changeRedirect, false, 10024, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // bm must be non-null because its size is read before the parent call. imageWidth and
        // imageHeight record the bitmap's pixel size.
        this.imageWidth = bm.getWidth();
        this.imageHeight = bm.getHeight();
        super.setImageBitmap(bm);
    }
}
