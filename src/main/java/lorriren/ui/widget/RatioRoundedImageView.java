/*
 * An image view built on the RoundedImageView library that can derive one dimension from the other
 * with a fixed ratio and draw an extra foreground drawable over its content. Both settings come
 * from styled attributes read once in the constructor, and the ratios cannot change afterwards.
 * onMeasure rewrites the measure specs into exact sizes before the parent measures. The foreground
 * is wired into the standard drawable hooks: state changes, invalidation checks, bounds on resize
 * and drawing after the image.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

/**
 * As in the refresh layout, each override first offers its arguments to PatchProxy with
 * changeRedirect and returns early when a replacement handles the call.
 */
public class RatioRoundedImageView extends RoundedImageView {
    /**
     * -1 means unset; when set, the measured width is the height times this value.
     */
    private final float ratioByWidth;
    /**
     * -1 means unset; when set, the measured height is the width times this value.
     */
    private final float ratioByHeight;
    /**
     * Drawn on top of the image, with bounds covering the whole view.
     */
    private Drawable foreground;

    public RatioRoundedImageView(Context context) {
        this(context, null, 0);
    }

    public RatioRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here. A default of -1 marks a ratio as absent, and
     * setting both throws because each would derive its size from the other. A foreground from
     * attributes goes through setForeground, so it gets the callback and state just like one set
     * in code.
     */
    public RatioRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioRoundedImageView);
        ratioByWidth = a.getFloat(2, -1);
        ratioByHeight = a.getFloat(1, -1);
        Drawable d = a.getDrawable(0);
        if (d != null) {
            setForeground(d);
        }
        if (ratioByWidth != -1 && ratioByHeight != -1) {
            throw new IllegalStateException("can not use ratioByWidth and ratioByHeight at sametime");
        }
        a.recycle();
    }

    @Override
    public void setForeground(Drawable d) {
        if (PatchProxy.isSupport(new Object[]{d}, this,
                changeRedirect, false, 16102, new Class[]{Drawable.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{d}, this, changeRedirect,
                    false, 16102, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }


        // Setting the same drawable again is a no-op, skipping the callback reset and layout pass.
        if (foreground == d) {
            return;
        }

        // The old drawable is detached and its scheduled frames removed, so it no longer
        // invalidates this view.
        if (foreground != null) {
            foreground.setCallback(null);
            unscheduleDrawable(foreground);
        }

        foreground = d;

        if (foreground != null) {
            // The callback lets the drawable request redraws, which verifyDrawable accepts for the
            // foreground; a stateful drawable is synced to the view's current state at once.
            foreground.setCallback(this);
            if (foreground.isStateful()) {
                foreground.setState(getDrawableState());
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeRedirect, false, 16103, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false,
                    16103, new Class[0], Void.TYPE);
            return;
        }


    	// Lets a stateful foreground skip its transition animations together with the view's own
    	// drawables.
    	super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this,
                changeRedirect, false, 16104, new Class[]{Canvas.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this,
                    changeRedirect, false, 16104, new Class[]{Canvas.class},
                    Void.TYPE);
            return;
        }


        // Drawing after super places the foreground over the rounded image.
        super.draw(canvas);
        if (foreground != null) {
            foreground.draw(canvas);
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        if (PatchProxy.isSupport(new Object[]{who}, this,
                changeRedirect, false, 16105, new Class[]{Drawable.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{who},
                    this, changeRedirect, false, 16105,
                    new Class[]{Drawable.class}, Boolean.TYPE)).booleanValue();
        }


        // Without the foreground check, invalidations and scheduled frames from the foreground
        // would be rejected by the view.
        return super.verifyDrawable(who) || (who == foreground);
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeRedirect, false, 16106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false,
                    16106, new Class[0], Void.TYPE);
            return;
        }


        super.drawableStateChanged();
        // Keeps a stateful foreground in step with the view's drawable state whenever that state
        // changes.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{
                        new Integer(widthMeasureSpec),
                        new Integer(heightMeasureSpec)}, this,
                changeRedirect, false, 16107, new Class[]{Integer.TYPE,
                        Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{
                    new Integer(widthMeasureSpec),
                    new Integer(heightMeasureSpec)}, this,
                    changeRedirect, false, 16107, new Class[]{Integer.TYPE,
                            Integer.TYPE}, Void.TYPE);
            return;
        }


        // strip the mode bits, keep only the sizes
        int w = widthMeasureSpec & 0x3fffffff;
        int h = heightMeasureSpec & 0x3fffffff;

        // Example: with ratioByWidth 1.5 and a height size of 200, 200 × 1.5 + 0.5 = 300.5
        // truncates to an exact width of 300, and the height stays an exact 200. The + 0.5 rounds
        // to the nearest pixel; ratioByHeight works the same way from the width.
        if (ratioByWidth != -1) {
            widthMeasureSpec = (int) (h * ratioByWidth + 0.5f) + MeasureSpec.EXACTLY;
            heightMeasureSpec = h + MeasureSpec.EXACTLY;
        } else if (ratioByHeight != -1) {
            heightMeasureSpec = (int) (w * ratioByHeight + 0.5f) + MeasureSpec.EXACTLY;
            widthMeasureSpec = w + MeasureSpec.EXACTLY;
        }

        if (foreground != null) {
            foreground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }

        // Sizes fit in the low 30 bits after masking, so adding EXACTLY makes an exact spec. When
        // neither ratio is set, the incoming specs are passed on unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{
                new Integer(w), new Integer(h), new Integer(oldw),
                new Integer(oldh)}, this, changeRedirect, false, 16108,
                new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w),
                    new Integer(h), new Integer(oldw), new Integer(oldh)},
                    this, changeRedirect, false, 16108, new Class[]{Integer.TYPE,
                            Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    Void.TYPE);
            return;
        }


        // Bounds are reset to the new full size on each size change, so the foreground covers the
        // view after layout.
        super.onSizeChanged(w, h, oldw, oldh);
        if (foreground != null) {
            foreground.setBounds(0, 0, w, h);
            invalidate();
        }
    }

    /**
     * Static, so one redirect object applies to every instance of this view.
     */
    public static ChangeQuickRedirect changeRedirect;

}
