package lorriren.preview.cview;

import android.graphics.Rect;

/**
 * Drag-to-exit of an unzoomed photo: state 0 rests, 1 drags.
 * The image follows the finger and shrinks as it goes down; the background fades with it, and a
 * drag past a third of the view's height closes the preview.
 */
public class OrientationState {
    private final Rect start = new Rect();
    private int state;
    private boolean dragExitEnabled = true;
    private int centerX;
    private int centerY;
    private float dx;
    private float dy;

    public void setDragExitEnabled(boolean enabled) {
        this.dragExitEnabled = enabled;
    }

    /** Back to rest, with the image at rect inside a view whose center is (centerX, centerY). */
    public void reset(int state, Rect rect, int centerX, int centerY) {
        this.state = state;
        this.start.set(rect);
        this.centerX = centerX;
        this.centerY = centerY;
        this.dx = 0;
        this.dy = 0;
    }

    /** Moves the image by a scroll step; returns false when drag-to-exit is off. */
    public boolean drag(float distanceX, float distanceY) {
        if (!dragExitEnabled) {
            return false;
        }
        state = 1;
        dx -= distanceX;
        dy -= distanceY;
        return true;
    }

    public int getState() {
        return state;
    }

    public void getCurrentRect(Rect out) {
        float scale = getScale();
        float w = start.width() * scale;
        float h = start.height() * scale;
        float cx = start.centerX() + dx;
        float cy = start.centerY() + dy;
        out.set(Math.round(cx - w / 2), Math.round(cy - h / 2), Math.round(cx + w / 2), Math.round(cy + h / 2));
    }

    public int getAlpha() {
        return Math.round(255 * getScale());
    }

    public boolean shouldExit() {
        return centerY > 0 && dy > centerY * 2 / 3f;
    }

    private float getScale() {
        if (dy <= 0 || centerY <= 0) {
            return 1f;
        }
        return Math.max(0.5f, 1f - dy / (centerY * 2f));
    }
}
