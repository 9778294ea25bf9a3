package lorriren;

import android.graphics.Canvas;
import android.view.View;
import android.widget.EdgeEffect;

/**
 * The glow drawn at a photo view's left or right edge when a zoomed photo is pulled past it or
 * flung against it. A positive amount is the left edge (the photo pulled rightwards), a
 * negative one the right.
 */
public class PhotoScene {
    private final View view;
    private final EdgeEffect left;
    private final EdgeEffect right;
    private int width;
    private int height;

    public PhotoScene(View view) {
        this.view = view;
        this.left = new EdgeEffect(view.getContext());
        this.right = new EdgeEffect(view.getContext());
    }

    public void setBounds(int left, int top, int right, int bottom) {
        width = right - left;
        height = bottom - top;
        this.left.setSize(height, PhotoViewConfig.edgeGlowWidth);
        this.right.setSize(height, PhotoViewConfig.edgeGlowWidth);
    }

    public void onPull(int amount, int duration) {
        if (width > 0 && amount != 0) {
            (amount > 0 ? left : right).onPull(Math.abs(amount) / (float) width);
            view.invalidate();
        }
    }

    public void onAbsorb(int velocity, int duration) {
        if (velocity != 0) {
            (velocity > 0 ? left : right).onAbsorb(Math.abs(velocity));
            view.invalidate();
        }
    }

    public void onRelease() {
        left.onRelease();
        right.onRelease();
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        boolean more = false;
        if (!left.isFinished()) {
            int save = canvas.save();
            canvas.rotate(270);
            canvas.translate(-height, 0);
            more |= left.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (!right.isFinished()) {
            int save = canvas.save();
            canvas.rotate(90);
            canvas.translate(0, -width);
            more |= right.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (more) {
            view.invalidate();
        }
    }
}
