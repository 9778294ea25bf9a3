/*
 * A custom View that draws one bitmap, taking the srcRect part of it into dstRect. Both rects are
 * created here and passed to a PreviewTransitionAnimator at construction, and onDraw only reads
 * them. setBitmap stores the bitmap and its logical size, chooses a scale and recomputes
 * displayRect, the centered area the image may fill in the view; onSizeChanged recomputes
 * displayRect after each layout. animateToFull and stopAnimation drive the animator, and
 * onDetachedFromWindow drops the bitmap so later draws skip it.
 */
package cn.lorriren.presentation.ui.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.preview.detail.PreviewTransitionAnimator;
import app.util3.Logger2;

public class AnimateScalableImageView extends View {
    /**
     * Set by animateToFull, which ignores further calls while this flag is set.
     */
    public volatile boolean animating;
    public Bitmap bitmap;
    public Rect bitmapRect;
    public int canvasDx;
    public int canvasDy;
    public Rect displayRect;
    public Rect dstRect;
    public PaintFlagsDrawFilter drawFilter;
    public boolean fitScreen;
    public PreviewTransitionAnimator helper;
    public int imageHeight;
    public int imageWidth;
    public Paint paint;
    public Rect srcRect;
    public volatile boolean stopRequested;
    /**
     * Screen pixels per image pixel, used to cap displayRect. It is set from the device dpi at
     * construction and replaced by the cover scale whenever fitScreen is set.
     */
    public float scale;
    public final Rect viewRect;

    public AnimateScalableImageView(Context context) {
        this(context, null);
    }

    public AnimateScalableImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public AnimateScalableImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint();
        this.dstRect = new Rect();
        this.srcRect = new Rect();
        this.bitmapRect = new Rect();
        this.displayRect = new Rect();
        new Rect();
        this.viewRect = new Rect();
        // Adds Paint's anti-alias (1) and bitmap-filter (2) flags to every draw, so the scaled
        // bitmap is smoothed.
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        // Makes an 80-dpi image the reference: on a 480-dpi screen the scale is 480 / 80 = 6, so
        // an image may be shown at up to six times its pixel size.
        setMinimumDpi(80);
        this.helper = new PreviewTransitionAnimator(this, this.dstRect, this.srcRect);
    }

    public final void setMinimumDpi(int dpi) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Averages the two axes. Example: xdpi 400 and ydpi 420 with dpi 80 give 410 / 80 = 5.125.
        scale = ((displayMetrics.xdpi + displayMetrics.ydpi) / 2.0f) / ((float) dpi);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getCanvasDy() {
        return canvasDy;
    }

    public boolean isAnimating() {
        ValueAnimator valueAnimator = helper.animator;
        // Reports the animator's own running state, not the animating flag.
        return valueAnimator != null && valueAnimator.isRunning();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bitmap = null;
        if (0 != 0) {
            ((Bitmap) null).isRecycled();
        }
    }

    public void onDraw(Canvas canvas) {
        Bitmap current = bitmap;
        // A recycled bitmap can't be drawn, so it is skipped and only logged.
        if (current != null && !current.isRecycled()) {
            canvas.setDrawFilter(drawFilter);
            // Clipping to the view bounds keeps any part of dstRect that lies outside the view
            // from being drawn.
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        } else {
            Bitmap recycled = bitmap;
            if (recycled != null && recycled.isRecycled()) {
                Logger2.debug("AnimateScalableImageView", "recycled");
            }
        }
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateDisplayRect();
    }

    public void setBitmap(Bitmap newBitmap, int width, int height, boolean fit) {
        // A null or recycled bitmap is ignored, and the previous bitmap and rects stay as they
        // were.
        if (newBitmap != null && !newBitmap.isRecycled()) {
            bitmap = newBitmap;
            imageWidth = width;
            imageHeight = height;
            // If either value is not positive, both are replaced by the bitmap's pixel size, even
            // when only one of them was bad.
            if (width <= 0 || height <= 0) {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
            }
            this.fitScreen = fit;
            if (fitScreen) {
                // Covers the view on both axes. Example: a 1080x1920 view with a 1000x1000 image
                // gives max(1.08, 1.92) = 1.92. viewRect is the size from the last
                // updateDisplayRect, and before the first layout it is empty, which gives 0 until
                // updateDisplayRect recomputes it with the laid-out size.
                scale = Math.max(((float) viewRect.width()) / ((float) imageWidth), ((float) viewRect.height()) / ((float) imageHeight));
            }
            // Each call makes a new bitmapRect, and the same object becomes the animator's
            // currentRect.
            bitmapRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
            PreviewTransitionAnimator previewTransitionAnimator = helper;
            previewTransitionAnimator.currentRect = bitmapRect;
            PreviewTransitionAnimator.centerCrop(bitmapRect, previewTransitionAnimator.fromRect, previewTransitionAnimator.toRect);
            // Must come after bitmapRect, imageWidth, imageHeight and fitScreen are set, because
            // updateDisplayRect reads all of them.
            updateDisplayRect();
            invalidate();
        }
    }

    public void stopAnimation(boolean animateToStart) {
        PreviewTransitionAnimator previewTransitionAnimator = helper;
        ValueAnimator valueAnimator = previewTransitionAnimator.animator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // With false, the listeners are removed before cancel, so none of them hear it. With
            // true, end first jumps the animation to its final value and notifies listeners, and
            // the cancel that follows finds nothing running.
            if (!animateToStart) {
                previewTransitionAnimator.animator.removeAllListeners();
            } else {
                previewTransitionAnimator.animator.end();
            }
            previewTransitionAnimator.animator.cancel();
        }
    }

    public void animateToFull() {
        PreviewTransitionAnimator previewTransitionAnimator;
        // Does nothing without a bitmap or while animating is already set.
        if (bitmap != null && !animating) {
            animating = true;
            stopRequested = false;
            previewTransitionAnimator = helper;
            Rect displayRect = this.displayRect;
            previewTransitionAnimator.startRect = null;
            previewTransitionAnimator.endRect = displayRect;
            if (0 == 0) {
                previewTransitionAnimator.startRect = new Rect();
            }
            // Passes fraction 1.0 with displayRect as endRect and a new empty startRect, writing
            // into fromRect. centerCrop then works from currentRect and fromRect into toRect, and
            // the view is invalidated so the next draw uses the result.
            previewTransitionAnimator.interpolateRect(1.0f, previewTransitionAnimator.endRect, previewTransitionAnimator.startRect, previewTransitionAnimator.fromRect);
            PreviewTransitionAnimator.centerCrop(previewTransitionAnimator.currentRect, previewTransitionAnimator.fromRect, previewTransitionAnimator.toRect);
            previewTransitionAnimator.targetView.invalidate();
        }
    }

    static {
        new Rect(0, 0, 0, 0);
    }

    /**
     * Recomputes displayRect from the current view size: a centerCrop of viewRect against
     * bitmapRect, then capped around its center. Example: if centerCrop gives 1080x1080 centered
     * at (540, 960) for a 100x100 image at scale 6, the cap is 600x600 and displayRect becomes
     * (240, 660, 840, 1260).
     */
    public final void updateDisplayRect() {
        viewRect.set(0, 0, getWidth(), getHeight());
        if (fitScreen) {
            // Same cover scale as in setBitmap, now computed from the laid-out size.
            scale = Math.max(((float) viewRect.width()) / ((float) imageWidth), ((float) viewRect.height()) / ((float) imageHeight));
        }
        PreviewTransitionAnimator.centerCrop(viewRect, bitmapRect, displayRect);
        // Limit the displayed size to the image size at the current scale, keeping it centered
        int min = Math.min(Math.round(((float) imageWidth) * scale), displayRect.width());
        int min2 = Math.min(Math.round(((float) imageHeight) * scale), displayRect.height());
        if (min != displayRect.width() || min2 != displayRect.height()) {
            int centerX = displayRect.centerX();
            int centerY = displayRect.centerY();
            Rect rect = displayRect;
            // Integer halving drops an odd pixel, so a cap of 601 gives a rect 600 wide.
            int halfWidth = min / 2;
            int halfHeight = min2 / 2;
            rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        }
    }
}
