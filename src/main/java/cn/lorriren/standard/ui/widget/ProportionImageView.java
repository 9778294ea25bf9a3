/*
 * Image view that lets the normal image measurement run, then replaces one measured side so the
 * view keeps the ratio proportionWidth : proportionHeight. The ratio is 1:1 unless the
 * ProportionView attributes set it, and useWidthProportion picks which measured side is kept.
 * Unlike ProportionFrameLayout, it has no full-screen mode and never switches the base side on its
 * own.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.color.ResStyleable;

public class ProportionImageView extends AppCompatImageView implements Proportional {

    public float proportionWidth;
    public float proportionHeight;
    public boolean useWidthProportion = true;

    public ProportionImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResStyleable.ProportionView, 0, 0);
            proportionWidth = typedArray.getFloat(ResStyleable.ProportionView_widthProportion, 1.0f);
            proportionHeight = typedArray.getFloat(ResStyleable.ProportionView_heightProportion, 1.0f);
            useWidthProportion = typedArray.getBoolean(ResStyleable.ProportionView_useWidthProportion, true);
            typedArray.recycle();
        }
        else {
            proportionWidth = proportionHeight = 1f;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring through super first means the base side already respects the parent's spec.
        // The derived side is then set directly and can exceed what the parent offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (useWidthProportion) {
            // Example: a measured width of 300 with a 4:3 ratio gives a height of 300*3/4 = 225;
            // the cast truncates any fraction.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * proportionHeight / proportionWidth));
        } else {
            setMeasuredDimension((int) (getMeasuredHeight() * proportionWidth / proportionHeight), getMeasuredHeight());
        }
    }

    /**
     * Unchanged values return early; otherwise both the size and the drawing are refreshed.
     */
    public void setProportion(float proportionWidth, float proportionHeight) {
        if (this.proportionWidth == proportionWidth && this.proportionHeight == proportionHeight) {
            return;
        }
        this.proportionWidth = proportionWidth;
        this.proportionHeight = proportionHeight;
        requestLayout();
        invalidate();
    }

    @Override
    public void setUseWidthProportion(boolean useWidthProportion) {
        // Takes effect at the next measure pass; no layout is requested.
        this.useWidthProportion = useWidthProportion;
    }
}
