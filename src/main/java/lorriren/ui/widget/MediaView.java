/*
 * Shows a media thumbnail cropped to fill the view, then paints a small badge in the bottom-right
 * corner: the formatted duration for a video with a nonzero duration, or the text GIF for a GIF.
 * The three bind methods classify the media into mediaType, copy its duration and clear the cached
 * duration text before handing the view to a loader, and onDraw reads that state on every pass. A
 * translucent white overlay covers the whole view when it is both checkable and checked. An
 * optional fixed height replaces the measured height while keeping the measured width.
 */
package lorriren.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.DurationFormatter;
import lorriren.common.ui.widget.CustomImageView;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Media;
import lorriren.presentation.R;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.Checkable2;

/**
 * ImageView with media badge
 */
public class MediaView extends CustomImageView implements Checkable2 {
    /**
     * Static hook read by PatchProxy in the hooked methods; when it claims a call, that method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixel size of the last bitmap given through setImageBitmap; images set by resource or
     * drawable leave these unchanged.
     */
    public int bitmapWidth;
    public int bitmapHeight;

    protected LoadFailedCallback loadFailedCallback;

    public interface LoadFailedCallback {
    }

    private Drawable placeholderDrawable;
    private boolean needsRedraw = true;

    /**
     * Only 1 and 2 change drawing; 0 and 3 get no badge in onDraw.
     */
    private int mediaType = 0; // 0 for photo, 1 for video, 2 for gif, 3 for fyuse
    /**
     * A video whose duration is 0 gets no duration badge.
     */
    private long duration;
    /**
     * Reset by each bind so that the next onDraw formats and measures the new duration once,
     * rather than on every frame.
     */
    private String durationText; // 只显示格式化后的时间值 ，如：21:22
    /**
     * Reused for every text measurement, so measuring in onDraw needs no new Rect.
     */
    private Rect textBounds; // 计算出文字的长、宽值
    private Paint textPaint;
    /**
     * Text size of the current badge, shared by both badges: the GIF badge rewrites it on every
     * draw, the video badge only when durationText was just reset.
     */
    private int textHeight;
    private int textWidth;
    private int badgePadding; // 图标与其可绘制的空间的间距
    protected int badgeMargin; // 图标与ImageView四周的间距
    /**
     * onDraw places the badge with these two insets, not with badgeMargin.
     */
    private int badgeRightMargin; // 图标右边空间
    private int badgeBottomMargin; // 图标底边空间
    private int cornerRadius; // 圆角矩形的圆角半径
    private boolean checkable;
    /**
     * The overlay needs both flags; setChecked and toggle change checked whatever checkable is.
     */
    private boolean checked;
    private Paint overlayPaint;

    /**
     * Applied in onMeasure; fixedHeight is in pixels, since it goes straight to
     * setMeasuredDimension.
     */
    private boolean fixedHeightEnabled;
    private int fixedHeight;

    public MediaView(Context context) {
        super(context);
        overlayPaint = new Paint();
        initPaints(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint = new Paint();
        initPaints(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        overlayPaint = new Paint();
        initPaints(context);
    }

    /**
     * Classifies the media, resets its badge state and starts a load through mediaLoader; with
     * null media it only shows the loading placeholder and never touches mediaLoader, so a null
     * loader is tolerated only in that case.
     */
    public void bindMedia(MediaLoader mediaLoader, Media media) {
        if (PatchProxy.isSupport(new Object[]{mediaLoader, media}, this, changeQuickRedirect, false, 15909, new Class[]{MediaLoader.class, Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaLoader, media}, this, changeQuickRedirect, false, 15909, new Class[]{MediaLoader.class, Media.class}, Void.TYPE);
            return;
        }
        if (media == null) {
            mediaType = 0;
            setImageResource(R.drawable.font_loading_album);
        } else {
            // The checks run in order, so media that reports both video and GIF counts as video.
            if (media.isVideo()) {
                mediaType = 1;
            }else if (media.isGif()) {
                mediaType = 2;
            }else if (media.isFyuseMedia()) {
                mediaType = 3;
            }else {
                mediaType = 0;
            }
            duration = media.duration;
            durationText = "";
            // The logging listener is installed only when the loader has none, so the first bind
            // sets it and later binds on any view sharing that loader keep it.
            if (mediaLoader.getLoadFailedListener() == null) {
                mediaLoader.setLoadFailedListener(new MediaLoader.LoadFailedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadFailed(int errorCode, String errorPage, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorPage, errorMsg}, this, changeQuickRedirect, false, 15920, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorPage, errorMsg}, this, changeQuickRedirect, false, 15920, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // Logs the failure as name/value pairs: code, page and msg.
                        Analytics2.log("MediaLoader", "loadFailed", false, new Object[]{"code", errorCode, "page", errorPage, "msg", errorMsg});
                    }
                });
            }
            mediaLoader.load(media, this, null);
        }
    }


    /**
     * Same classification as bindMedia, but passes the requested width and height to the loader
     * and installs no failure listener.
     */
    public void bindMediaWithSize(MediaLoader mediaLoader, Media media, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{mediaLoader, media, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 15910, new Class[]{MediaLoader.class, Media.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaLoader, media, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 15910, new Class[]{MediaLoader.class, Media.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (media == null) {
            mediaType = 0;
            setImageResource(R.drawable.font_loading_album);
        } else {
            if (media.isVideo()) {
                mediaType = 1;
            }else if (media.isGif()) {
                mediaType = 2;
            }else if (media.isFyuseMedia()) {
                mediaType = 3;
            }else {
                mediaType = 0;
            }
            duration = media.duration;
            durationText = "";
            mediaLoader.load(media, this, (width), (height), true, null);
        }
    }

    /** Shows the media's square thumbnail of the given size, with the badge of its kind. */
    public void setMedia(lorriren.model.media.MediaLoader mediaLoader, RequestManager requestManager, Media media, int size) {
        // Unlike the bind methods, null media is still handed to loadMediaThumb, with mediaType
        // reset so no badge draws; this method has no PatchProxy hook.
        if (media == null) {
            mediaType = 0;
        } else {
            // Same precedence as the bind methods: video, then GIF, then fyuse, else photo.
            mediaType = media.isVideo() ? 1 : media.isGif() ? 2 : media.isFyuseMedia() ? 3 : 0;
            duration = media.duration;
            durationText = "";
        }
        mediaLoader.loadMediaThumb(requestManager, media, this, size);
    }

    public void setCheckable(boolean canBeChecked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canBeChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15911, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canBeChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15911, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Redraws only when the value changes, since the overlay depends on it.
        if (this.checkable != canBeChecked) {
            this.checkable = canBeChecked;
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 15912, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 15912, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // Expects a non-null bitmap; its size is recorded before the superclass stores it.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        super.setImageBitmap(bitmap);
    }

    public void clearFixedHeight() {
        fixedHeightEnabled = false;
    }

    /**
     * Neither this nor clearFixedHeight requests a layout, so the change shows at the next measure
     * pass.
     */
    public void setFixedHeight(boolean enabled, int height) {
        fixedHeightEnabled = enabled;
        fixedHeight = height;
    }

    public void setLoadFailedCallback(LoadFailedCallback loadFailedCallback) {
        this.loadFailedCallback = loadFailedCallback;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15913, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15913, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The width keeps its normal measurement; for example 300x450 with a fixed height of 200
        // becomes 300x200.
        if (fixedHeightEnabled) {
            setMeasuredDimension(getMeasuredWidth(), fixedHeight);
            heightMeasureSpec = fixedHeight;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 15914, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15914, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The image draws first so the badge and overlay paint on top of it.
        super.onDraw(canvas);

        // Badge coordinates use the measured size, while the overlay below uses getWidth and
        // getHeight.
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        // Example: width and height 300, margins 24, padding 9 and text 60x20 give a background
        // from (207, 247) to (285, 285), with the text starting at x=216 on baseline y=276.
        if (mediaType == 1 && duration != 0) {
            // Formatting and measuring happen once per bind; later frames reuse the cached text
            // and size.
            if (TextUtils.isEmpty(durationText)) {
                durationText = DurationFormatter.instance.format(duration).toString();
                textPaint.getTextBounds(durationText, 0, durationText.length(), textBounds);
                textHeight = (textBounds.bottom - textBounds.top);
                textWidth = (textBounds.right - textBounds.left);//不计算badgePadding
            }

            textPaint.setColor(getContext().getResources().getColor(R.color.font_white_second));
            // Canvas.drawRoundRect with float coordinates needs API 21, so older devices get
            // square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(width - badgeRightMargin - textWidth - badgePadding,
                        height - badgeBottomMargin - textHeight - badgePadding,
                        width - badgeRightMargin + badgePadding,
                        height - badgeBottomMargin + badgePadding,
                        cornerRadius, cornerRadius, textPaint);
            } else {
                canvas.drawRect(width - badgeRightMargin - textWidth - badgePadding,
                        height - badgeBottomMargin - textHeight - badgePadding,
                        width - badgeRightMargin + badgePadding,
                        height - badgeBottomMargin + badgePadding, textPaint);
            }
            // textPaint serves both fills, so the text colour has to be restored after the
            // background is painted.
            textPaint.setColor(getContext().getResources().getColor(R.color.font_black));
            //绘制文字
            canvas.drawText(durationText,
                    width - badgeRightMargin - textWidth,
                    height - badgeBottomMargin,
                    textPaint);
        }
        if (mediaType == 2) {
            String text = "GIF";
            // Measured on every draw; this also overwrites the shared text size left by any
            // earlier video badge.
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textHeight = (textBounds.bottom - textBounds.top);
            textWidth = (textBounds.right - textBounds.left);

            textPaint.setColor(getContext().getResources().getColor(R.color.font_white_second));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(width - badgeRightMargin - textWidth - badgePadding,
                        height - badgeBottomMargin - textHeight - badgePadding,
                        width - badgeRightMargin + badgePadding,
                        height - badgeBottomMargin + badgePadding,
                        cornerRadius, cornerRadius, textPaint);
            } else {
                canvas.drawRect(width - badgeRightMargin - textWidth - badgePadding,
                        height - badgeBottomMargin - textHeight - badgePadding,
                        width - badgeRightMargin + badgePadding,
                        height - badgeBottomMargin + badgePadding, textPaint);
            }
            textPaint.setColor(getContext().getResources().getColor(R.color.font_black));
            canvas.drawText(text,
                    width - badgeRightMargin - textWidth,
                    height - badgeBottomMargin,
                    textPaint);
        }

        // Drawn last so the translucent overlay covers the image and any badge, across the full
        // view.
        if (checkable && checked) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 15915, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 15915, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (placeholderDrawable != null) {
            needsRedraw = true;
        }
    }

    private void initPaints(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15917, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15917, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Runs from every constructor, so each MediaView crops its image to fill the view by
        // default.
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        // White at alpha 128, about half opaque, so the checked image stays visible beneath it.
        overlayPaint.setColor(Color.argb(128, 255, 255, 255));

        textPaint = new Paint();
        textPaint.setColor(getContext().getResources().getColor(R.color.font_black));
        // Sizes are given in sp and dp and turned into pixels here, once per view, for use in
        // onDraw.
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 10.0F));
        textPaint.setAntiAlias(true);//设置抗锯齿
        textBounds = new Rect();

        badgeMargin = DensityUtils.dpToPx(getContext(), 8.0F);
        badgeRightMargin = DensityUtils.dpToPx(getContext(), 8.0F);
        badgeBottomMargin = DensityUtils.dpToPx(getContext(), 8.0F);
        cornerRadius = DensityUtils.dpToPx(getContext(), 1.4f);
        badgePadding = DensityUtils.dpToPx(getContext(), 3.0F);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15918, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15918, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15919, new Class[0], Void.TYPE);
        } else {
            checked = !checked;
            invalidate();
        }
    }
}
