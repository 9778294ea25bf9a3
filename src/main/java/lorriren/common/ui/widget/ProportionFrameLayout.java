/*
 * A FrameLayout that, after normal measuring, resets one of its own dimensions to keep a
 * width-to-height ratio. widthProportion and heightProportion come from XML attributes, defaulting
 * to 1 each, which gives a square. useWidthProportion decides which side is kept and which is
 * derived from it. Each constructor sets useWidthProportion to true before initAttributes, and the
 * attributes may then turn it off.
 */
package lorriren.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.R;

public class ProportionFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected float heightProportion;
    protected float widthProportion;
    /**
     * True keeps the measured width and derives the height; false keeps the height and derives the
     * width.
     */
    private boolean useWidthProportion;

    public ProportionFrameLayout(Context context) {
        super(context);
        // Set before initAttributes so that a view with no attributes still keeps its width.
        this.useWidthProportion = true;
        initAttributes(context, null);
    }

    public ProportionFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.useWidthProportion = true;
        initAttributes(context, attributeSet);
    }

    public ProportionFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.useWidthProportion = true;
        initAttributes(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 888, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 888, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // super measures the layout and its children first; only this view's size is replaced
        // afterwards, and the children keep the sizes they were given there.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.useWidthProportion) {
            // Example: a width of 300 with widthProportion 16 and heightProportion 9 gives a
            // height of 300 × 9 / 16 = 168.75, truncated to 168.
            setMeasuredDimension(getMeasuredWidth(), (int) ((((float) getMeasuredWidth()) * this.heightProportion) / this.widthProportion));
        } else {
            // Example: a height of 200 with a 4:3 ratio gives a width of 200 × 4 / 3 ≈ 266.7,
            // truncated to 266.
            setMeasuredDimension((int) ((((float) getMeasuredHeight()) * this.widthProportion) / this.heightProportion), getMeasuredHeight());
        }
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, 889, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, 889, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else if (attributeSet != null) {
            // Reads through the theme with no default style attribute or style resource, so only
            // the XML attributes and the theme supply values.
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ProportionImageView, 0, 0);
            this.widthProportion = obtainStyledAttributes.getFloat(R.styleable.ProportionFrameLayout_widthProportion, 1.0f);
            this.heightProportion = obtainStyledAttributes.getFloat(R.styleable.ProportionFrameLayout_heightProportion, 1.0f);
            // A missing attribute falls back to true, which matches the constructors' default.
            this.useWidthProportion = obtainStyledAttributes.getBoolean(R.styleable.ProportionFrameLayout_useWidthProportion, true);
            obtainStyledAttributes.recycle();
        } else {
            // With no attributes, the 1:1 ratio makes the layout square at its measured width.
            this.heightProportion = 1.0f;
            this.widthProportion = 1.0f;
        }
    }
}
