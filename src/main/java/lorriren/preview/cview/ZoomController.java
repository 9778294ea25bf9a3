package lorriren.preview.cview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

/**
 * Scale and position of the photo in its view. Scale 1 fits the whole image in the view; above
 * 1 the image can be moved within its bounds, and moving past an edge pulls the edge glow.
 * Changes of scale animate; each drawn frame advances the animation.
 */
public class ZoomController {
    public interface ZoomListener {
        void invalidate();

        boolean isTouching();

        boolean isLocked();

        void onPull(int rotation, int duration);

        void onAbsorb(int negativeRotation, int duration);
    }

    static final float MAX_SCALE = 4f;
    private static final long ANIMATION_MS = 200;

    private final ZoomListener listener;
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private boolean touchActive;

    private long animationStart = -1;
    private float fromScale;
    private float fromX;
    private float fromY;
    private float toScale;
    private float toX;
    private float toY;

    public ZoomController(Context context, ZoomListener listener) {
        this.listener = listener;
    }

    /** crop, when given, is the part of the image shown; null shows all of it. */
    public void setImageSize(int offset, Point size, Rect crop) {
        imageWidth = crop != null ? crop.width() : size == null ? 0 : size.x;
        imageHeight = crop != null ? crop.height() : size == null ? 0 : size.y;
        stopAnimation();
        scale = 1f;
        offsetX = 0;
        offsetY = 0;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        clampOffsets();
    }

    public Rect getImageBounds(int offset) {
        float fit = fitScale();
        float w = imageWidth * fit * scale;
        float h = imageHeight * fit * scale;
        float cx = viewWidth / 2f + offsetX;
        float cy = viewHeight / 2f + offsetY;
        return new Rect(Math.round(cx - w / 2), Math.round(cy - h / 2), Math.round(cx + w / 2), Math.round(cy + h / 2));
    }

    public float getScale(int offset) {
        return scale;
    }

    public boolean isScaled() {
        return Math.abs(scale - 1f) > 0.01f;
    }

    public boolean isEnlarged() {
        return scale > 1.01f;
    }

    public void setTouchActive(boolean active) {
        touchActive = active;
    }

    /** Moves a zoomed image by a scroll step; a step past an edge pulls that edge instead. */
    public void scrollBy(float distanceX, float distanceY) {
        if (!touchActive || listener.isLocked() || !isScaled()) {
            return;
        }
        float wantedX = offsetX - distanceX;
        offsetX = wantedX;
        offsetY -= distanceY;
        clampOffsets();
        int overshoot = Math.round(wantedX - offsetX);
        if (overshoot != 0) {
            listener.onPull(overshoot, 0);
        }
        listener.invalidate();
    }

    /** Zooms in around the view point (x, y), or back to the fitted size when zoomed. */
    public void toggleScale(float x, float y) {
        if (listener.isLocked()) {
            return;
        }
        if (isScaled()) {
            animateTo(1f, 0, 0);
        } else {
            float target = 2f;
            animateTo(target, (viewWidth / 2f - x) * (target - 1), (viewHeight / 2f - y) * (target - 1));
        }
    }

    public void resetScale() {
        animateTo(1f, 0, 0);
    }

    public boolean isAnimating(int offset) {
        return animationStart >= 0;
    }

    public void advanceAnimation() {
        if (animationStart < 0) {
            return;
        }
        float t = Math.min(1f, (SystemClock.uptimeMillis() - animationStart) / (float) ANIMATION_MS);
        float p = interpolator.getInterpolation(t);
        scale = fromScale + (toScale - fromScale) * p;
        offsetX = fromX + (toX - fromX) * p;
        offsetY = fromY + (toY - fromY) * p;
        if (t >= 1f) {
            animationStart = -1;
        }
        listener.invalidate();
    }

    /** Ends a running animation where it stands. */
    public void stopAnimation() {
        animationStart = -1;
    }

    public void release() {
        stopAnimation();
        touchActive = false;
    }

    private void animateTo(float targetScale, float targetX, float targetY) {
        fromScale = scale;
        fromX = offsetX;
        fromY = offsetY;
        toScale = Math.max(1f, Math.min(MAX_SCALE, targetScale));
        toX = clamp(targetX, imageWidth * fitScale() * toScale, viewWidth);
        toY = clamp(targetY, imageHeight * fitScale() * toScale, viewHeight);
        animationStart = SystemClock.uptimeMillis();
        listener.invalidate();
    }

    private float fitScale() {
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return 0f;
        }
        return Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
    }

    private void clampOffsets() {
        float fit = fitScale();
        offsetX = clamp(offsetX, imageWidth * fit * scale, viewWidth);
        offsetY = clamp(offsetY, imageHeight * fit * scale, viewHeight);
    }

    /** An image no wider than the view stays centered; a wider one keeps its edges outside. */
    private static float clamp(float offset, float imageSize, int viewSize) {
        float room = Math.max(0f, (imageSize - viewSize) / 2f);
        return Math.max(-room, Math.min(room, offset));
    }
}
