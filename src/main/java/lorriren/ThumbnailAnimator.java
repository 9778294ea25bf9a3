package lorriren;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves a photo's drawing bounds from one rectangle to another over a short time, as the preview opens from or
 * closes into a thumbnail. The view calls {@link #draw} on each frame while {@link #isRunning()}; the frame
 * callback draws at the bounds of that moment, and the end listener is told once the last frame was drawn.
 */
public class ThumbnailAnimator {
    public static final long DURATION = 300;

    /** Told once when an animation has drawn its last frame. */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /** Draws one frame at the given bounds; progress runs from 0 to 1. */
    public interface FrameCallback {
        void onFrame(Canvas canvas, Rect drawBounds, float progress);
    }

    private final Rect screen;
    private final Rect from = new Rect();
    private final Rect to = new Rect();
    private final Rect current = new Rect();
    private final Interpolator interpolator = new DecelerateInterpolator();
    private FrameCallback frameCallback;
    private AnimationEndListener endListener;
    private long startTime;
    private boolean running;

    /** The screen bounds, which an empty start or end rectangle stands for. */
    public ThumbnailAnimator(Rect screen) {
        this.screen = new Rect(screen);
    }

    public void setRects(Rect fromRect, Rect toRect) {
        from.set(fromRect.isEmpty() ? screen : fromRect);
        to.set(toRect.isEmpty() ? screen : toRect);
    }

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    public void setEndListener(AnimationEndListener listener) {
        this.endListener = listener;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
    }

    /** Stops at once; the end listener is not told, and is dropped. */
    public void cancel() {
        running = false;
        endListener = null;
    }

    public boolean isRunning() {
        return running;
    }

    /** Draws the frame of this moment; the frame at or after the duration is the last. */
    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        float linear = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
        float progress = interpolator.getInterpolation(linear);
        current.set(lerp(from.left, to.left, progress), lerp(from.top, to.top, progress),
                lerp(from.right, to.right, progress), lerp(from.bottom, to.bottom, progress));
        if (frameCallback != null) {
            frameCallback.onFrame(canvas, current, progress);
        }
        if (linear >= 1f) {
            running = false;
            AnimationEndListener listener = endListener;
            endListener = null;
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    private static int lerp(int start, int end, float progress) {
        return Math.round(start + (end - start) * progress);
    }
}
