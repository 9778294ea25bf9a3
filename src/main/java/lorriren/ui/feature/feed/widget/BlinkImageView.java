/*
 * An ImageView that can also draw a base and an overlay drawable itself, in one of three states.
 * NORMAL leaves drawing to ImageView, whose drawable is kept equal to the overlay by the
 * invalidate override. BLINK draws both slightly shrunk, with their alpha tied to progress. FADE
 * draws one or the other at full size. setDrawables resets progress to 0. setProgress switches
 * between blink and normal, with 1 ending the blink, and setFadeProgress enters fade.
 */
package lorriren.ui.feature.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import solid.ui.widget.BaseImageView;

public class BlinkImageView extends BaseImageView {

    public static final int STATE_NORMAL = 1;
    public static final int STATE_BLINK = 2;
    public static final int STATE_FADE = 3;

    private Drawable baseDrawable;
    private Drawable overlayDrawable;
    /**
     * Reused on every frame so onDraw allocates nothing.
     */
    private final Rect bounds = new Rect();
    private float progress = 0;
    private int state = STATE_NORMAL;

    public BlinkImageView(Context context) {
        super(context);
    }

    public BlinkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlinkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlinkImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Plain image sets clear the base and fall back to normal drawing of the new drawable.
        setDrawables(null, drawable, STATE_NORMAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Custom drawing needs both drawables. With either one null, ImageView draws whatever it
        // holds.
        if (baseDrawable == null || overlayDrawable == null) {
            super.onDraw(canvas);
            return;
        }

        switch (state) {
            case STATE_NORMAL:
            default:
                super.onDraw(canvas);
                break;
            case STATE_BLINK:
                float strongestDepth = 0.98f;
                float clamped = Math.min(1f, Math.max(0f, progress));
                // Depth runs from 0.98 at progress 0 to 1 at progress 1. On a 1000 px wide view,
                // 0.98 gives left 10 and right 990.
                final float depth = strongestDepth + (1 - strongestDepth) * clamped;
                computeBounds(getWidth(), getHeight(), depth, bounds);

                // The base rises from alpha 178 to 255 while the overlay fades in from 0. At
                // progress 0.5 the base is 216 and the overlay 127.
                baseDrawable.setAlpha((int) (178 + 77 * clamped));
                baseDrawable.setBounds(bounds);
                baseDrawable.draw(canvas);

                overlayDrawable.setAlpha((int) (255 * clamped));
                overlayDrawable.setBounds(bounds);
                overlayDrawable.draw(canvas);
                break;
            case STATE_FADE:
                computeBounds(getWidth(), getHeight(), 1f, bounds);
                // There is no cross-fade: progress 0 or below shows only the base, and any
                // positive value shows only the overlay.
                if (progress <= 0) {
                    baseDrawable.setAlpha(255);
                    baseDrawable.setBounds(bounds);
                    baseDrawable.draw(canvas);
                } else {
                    overlayDrawable.setAlpha(255);
                    overlayDrawable.setBounds(bounds);
                    overlayDrawable.draw(canvas);
                }
                break;
        }
    }

    @Override
    public void invalidate() {
        // In normal state the ImageView's own drawable is synced to the overlay. Once they match,
        // later calls fall through to a plain invalidate.
        if (state == STATE_NORMAL && getDrawable() != overlayDrawable) {
            super.setImageDrawable(overlayDrawable);
        } else {
            super.invalidate();
        }
    }

    public void setDrawables(Drawable base, Drawable overlay, int state) {
        baseDrawable = base;
        overlayDrawable = overlay;
        this.state = state;
        this.progress = 0f;
        invalidate();
    }

    /**
     * A progress of 1 or more, or a missing drawable, restores full alpha on both drawables, since
     * onDraw changed it, and returns to normal state. Anything else, including negative values,
     * blinks, and onDraw clamps the value.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        if (progress >= 1f || baseDrawable == null || overlayDrawable == null) {
            if (baseDrawable != null) {
                baseDrawable.setAlpha(255);
            }

            if (overlayDrawable != null) {
                overlayDrawable.setAlpha(255);
            }

            state = STATE_NORMAL;
        } else {
            state = STATE_BLINK;
        }

        invalidate();
    }

    public void setFadeProgress(float progress) {
        // Skips a redraw when both the state and the progress are unchanged.
        if (this.progress != progress || state != STATE_FADE) {
            this.progress = progress;
            state = STATE_FADE;
            invalidate();
        }
    }

    /**
     * Produces a rectangle centred in the view and scaled by boundsRatio. A ratio of 1 covers the
     * whole view.
     */
    private static void computeBounds(int width, int height, float boundsRatio, Rect out) {
        out.left = (int) (width * (1f - boundsRatio) / 2);
        out.right = width - out.left;
        out.top = (int) (height * (1f - boundsRatio) / 2);
        out.bottom = height - out.top;
    }

    /**
     * These setters bypass setDrawables, so the base and overlay drawables and the state are left
     * as they were.
     */
    @Deprecated
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Deprecated
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }
}
