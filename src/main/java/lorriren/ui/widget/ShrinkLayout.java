/*
 * Frame layout whose tinted background and children slide upward together as the shrink fraction
 * falls from 1 to 0. The constructor loads and tints the background. onLayout sizes the background
 * and derives the slide distance from the laid-out height. dispatchDraw translates the canvas by
 * that distance times (1 - fraction), then draws the background and the children.
 * setShrinkFraction only clamps, stores and redraws; it never requests layout.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

import com.bilibili.magicasakura.widgets.TintFrameLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ColorUtils3;

public class ShrinkLayout extends TintFrameLayout {
    public static ChangeQuickRedirect redirect;
    private Drawable background;
    private float shrinkFraction = 1.0f;
    private int shiftX;
    private int shiftY;
    private int centerX;
    private int centerY;

    public ShrinkLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public ShrinkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShrinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShrinkLayout, 0, defStyleAttr);
        // Index 0 is the first attribute of R.styleable.ShrinkLayout. Without a drawable there,
        // the constructor throws and the view is never built.
        this.background = a.getDrawable(0);
        if (this.background == null) {
            throw new IllegalStateException("epBackground must be a drawable reference");
        }
        this.background = DrawableCompat.wrap(this.background);
        // Wrapping and mutating gives this view its own drawable state, so tinting it with
        // colorPrimary leaves other users of the same resource untouched.
        this.background = this.background.mutate();
        DrawableCompat.setTintList(this.background, ColorStateList.valueOf(ColorUtils3.getColor(getContext(), R.color.colorPrimary)));
        if (this.background.isStateful()) {
            // Matches the wrapped drawable to the view's current state before its first draw.
            this.background.setState(getDrawableState());
        }
        a.recycle();
        // Clears the will-not-draw flag that a ViewGroup sets by default.
        setWillNotDraw(false);
    }

    public void setShrinkFraction(float value) {
        if (!PatchProxy.isSupport(new Object[]{new Float(value)}, this, redirect, false, 16166, new Class[]{Float.TYPE}, Void.TYPE)) {
            // Clamped to the range 0 to 1. At 1 the factor 1 - fraction is 0, so nothing moves.
            this.shrinkFraction = Math.min(1.0f, Math.max(0.0f, value));
            invalidate();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, redirect, false, 16166, new Class[]{Float.TYPE}, Void.TYPE);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, redirect, false, 16171, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            super.onLayout(changed, left, top, right, bottom);
            this.background.setBounds(0, 0, right - left, bottom - top);
            // When fully shrunk, the content is shifted up by almost its whole height.
            this.shiftX = 0;
            // Example: a layout 150 px tall gives shiftY = -149, and at fraction 0.5 dispatchDraw
            // moves everything up by 74.5 px.
            this.shiftY = top - bottom + 1;
            this.centerX = (right - left) >> 1;
            this.centerY = 0;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, redirect, false, 16171, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!PatchProxy.isSupport(new Object[]{canvas}, this, redirect, false, 16172, new Class[]{Canvas.class}, Void.TYPE)) {
            int sc = canvas.save();
            canvas.translate(((float) this.shiftX) * (1.0f - this.shrinkFraction), ((float) this.shiftY) * (1.0f - this.shrinkFraction));
            // Drawn after the translate and before the children, so the background slides with
            // them and stays behind them.
            this.background.draw(canvas);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(sc);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{canvas}, this, redirect, false, 16172, new Class[]{Canvas.class}, Void.TYPE);
    }
}
