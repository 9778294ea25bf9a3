/*
 * An image view that draws either a cross-fade ("blink") or a hard switch ("flash") between two
 * drawables. setBlinkDrawables stores the pair and a state, while setBlinkAlpha and
 * setFlashProgress move blinkProgress and the state. All three end in invalidate, and onDraw reads
 * the state to choose what to paint. In STATE_NONE, invalidate instead hands secondDrawable to the
 * plain ImageView. setImageDrawable works this way: it routes any drawable through the pair, with
 * no first drawable.
 */
package lorriren.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.ui.widget.CustomImageView;

public class BlinkImageView extends CustomImageView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Foreground scale at progress 0; during a blink the drawables grow from 98% to 100% of the
     * view.
     */
    private static final float BLINK_FG_MIN_SCALE = 0.98f;

    /**
     * Filled by computeScaledBounds on each blink or flash draw and reused, so no Rect is
     * allocated per frame.
     */
    private final Rect drawBounds = new Rect();
    private Drawable firstDrawable;
    private Drawable secondDrawable;
    /**
     * In blink state it is clamped to 0..1 when drawing. In flash state only whether it is above 0
     * matters.
     */
    private float blinkProgress = 0f;
    private int blinkState = STATE_NONE;

    /**
     * setBlinkDrawables accepts any int; values other than STATE_BLINK and STATE_FLASH draw like
     * STATE_NONE through the default branch.
     */
    private static final int STATE_NONE = 1;
    private static final int STATE_BLINK = 2;
    private static final int STATE_FLASH = 3;

    public BlinkImageView(Context context) {
        super(context);
    }

    public BlinkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlinkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlinkImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRef) {
        super(context, attrs, defStyleAttr, defStyleRef);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 2174, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 2174, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Without both drawables, the view draws as a plain ImageView, whatever the state.
        if (firstDrawable == null || secondDrawable == null) {
            super.onDraw(canvas);
            return;
        }

        switch (blinkState) {
            case STATE_BLINK:
                // Example: progress 0.5 gives scale 0.99, first alpha (int)(178+38.5) = 216 and
                // second alpha 127. At 0 the first drawable sits at alpha 178 and the second is
                // invisible; at 1 both are opaque and fill the view.
                final float progress = Math.min(1f, Math.max(0f, blinkProgress));
                final float fgScale = BLINK_FG_MIN_SCALE + (1f - BLINK_FG_MIN_SCALE) * progress;
                // The bounds come from the view's size, not the drawables' intrinsic size, so both
                // drawables are stretched to the same rectangle.
                computeScaledBounds(getWidth(), getHeight(), fgScale, drawBounds);
                firstDrawable.setAlpha((int) (178f + 77f * progress));
                firstDrawable.setBounds(drawBounds);
                firstDrawable.draw(canvas);
                secondDrawable.setAlpha((int) (255f * (0f + 1f * progress)));
                secondDrawable.setBounds(drawBounds);
                secondDrawable.draw(canvas);
                break;
            case STATE_FLASH:
                final float fgScale2 = 1f;
                computeScaledBounds(getWidth(), getHeight(), fgScale2, drawBounds);
                // Zero or negative progress shows the first drawable; any positive value shows the
                // second, both opaque and full size.
                if (blinkProgress <= 0f) {
                    firstDrawable.setAlpha(255);
                    firstDrawable.setBounds(drawBounds);
                    firstDrawable.draw(canvas);
                } else {
                    secondDrawable.setAlpha(255);
                    secondDrawable.setBounds(drawBounds);
                    secondDrawable.draw(canvas);
                }
                break;
            case STATE_NONE:
            default:
                super.onDraw(canvas);
        }
    }

    @Override
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2175, new Class[0], Void.TYPE);
            return;
        }
        // While not blinking, this swaps the ImageView's drawable to secondDrawable and skips the
        // plain invalidate. Later calls, once the drawables match, invalidate normally.
        if (blinkState == STATE_NONE && getDrawable() != secondDrawable) {
            super.setImageDrawable(secondDrawable);
            return;
        }

        super.invalidate();
    }

    public void setBlinkDrawables(Drawable first, Drawable second, int blinkState) {
        if (PatchProxy.isSupport(new Object[]{first, second, new Integer(blinkState)}, this, patchRedirect, false, 2176, new Class[]{Drawable.class, Drawable.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{first, second, new Integer(blinkState)}, this, patchRedirect, false, 2176, new Class[]{Drawable.class, Drawable.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        firstDrawable = first;
        secondDrawable = second;
        this.blinkState = blinkState;
        // Resets progress so that a new pair starts from its first frame.
        blinkProgress = 0f;
        invalidate();
    }

    public void setBlinkAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, patchRedirect, false, 2177, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, patchRedirect, false, 2177, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        blinkProgress = alpha;
        // A value above 1, or a missing drawable, ends the blink. Both alphas are restored to 255
        // so later plain drawing is not left translucent. An alpha of exactly 1 still stays in
        // STATE_BLINK.
        if (alpha > 1f || firstDrawable == null || secondDrawable == null) {
            if (firstDrawable != null) {
                firstDrawable.setAlpha(255);
            }
            if (secondDrawable != null) {
                secondDrawable.setAlpha(255);
            }

            blinkState = STATE_NONE;
        } else {
            blinkState = STATE_BLINK;
        }
        invalidate();
    }

    public void setFlashProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, patchRedirect, false, 2178, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, patchRedirect, false, 2178, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Redraws only when the progress or the state actually changes.
        if (this.blinkProgress != progress || this.blinkState != STATE_FLASH) {
            this.blinkProgress = progress;
            this.blinkState = STATE_FLASH;
            invalidate();
        }
    }

    /**
     * Insets equally on each side of a width x height box. Example: width 1000 at scale 0.5 gives
     * left 250 and right 750.
     */
    private static void computeScaledBounds(int width, int height, float scale, Rect out) {
        out.left = (int) (width * (1f - scale) / 2f);
        out.right = width - out.left;
        out.top = (int) (height * (1f - scale) / 2f);
        out.bottom = height - out.top;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, 2179, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, 2179, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // Any drawable set directly clears firstDrawable and leaves blink mode, so it is shown
        // through secondDrawable.
        setBlinkDrawables(null, drawable, STATE_NONE);
    }

    @Deprecated
    @Override
    public void setImageResource(int resId) {
        // This override only forwards to the superclass; it does not itself touch the blink pair
        // or state.
        super.setImageResource(resId);
    }

    @Deprecated
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }
}
