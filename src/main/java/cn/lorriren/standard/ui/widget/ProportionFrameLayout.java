/*
 * Frame layout that fixes one side of its measured size from the other, using the ratio
 * proportionWidth : proportionHeight. Both values are 1 unless the ProportionView attributes set
 * them. onMeasure rewrites one of the incoming measure specs as an exact size and then lets
 * FrameLayout measure the children with it. In fullScreen mode it picks whichever side makes the
 * frame cover the whole available area. setProportion and setUseWidthProportion change these
 * inputs, and only setProportion requests a new layout.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.res.color.ResStyleable;

public class ProportionFrameLayout extends FrameLayout implements Proportional {

    public float proportionWidth;
    public float proportionHeight;
    /**
     * True derives the height from the width; false derives the width from the height.
     */
    public boolean useWidthProportion = true;
    public boolean fullScreen = false;

    public ProportionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ProportionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs){
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResStyleable.ProportionView, 0, 0);
            proportionWidth = typedArray.getFloat(ResStyleable.ProportionView_widthProportion, 1.0f);
            proportionHeight = typedArray.getFloat(ResStyleable.ProportionView_heightProportion, 1.0f);
            useWidthProportion = typedArray.getBoolean(ResStyleable.ProportionView_useWidthProportion, true);
            fullScreen = typedArray.getBoolean(ResStyleable.ProportionView_fullScreen, false);
            typedArray.recycle();
        } else {
            proportionWidth = proportionHeight = 1f;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec of 0 is UNSPECIFIED with size 0, so that side can't serve as the base and the
        // other side is chosen. The choice is written to the field and stays for later passes.
        if (heightMeasureSpec == 0){
            useWidthProportion = true;
        } else if (widthMeasureSpec == 0){
            useWidthProportion = false;
        }
        if (fullScreen){
            // Example with 16:9 and a 1080 by 1920 spec: the width from the height is 1920*16/9 =
            // 3413, which is not below 1080. The width therefore becomes exactly 3413 and the
            // height spec is kept, so the frame overflows sideways rather than leaving a gap.
            int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * proportionWidth / proportionHeight);
            if (width < MeasureSpec.getSize(widthMeasureSpec)){
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * proportionHeight / proportionWidth);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        } else if (!useWidthProportion){
            // Only the derived side becomes EXACTLY; the base side keeps its original mode and
            // size.
            int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * proportionWidth / proportionHeight);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * proportionHeight / proportionWidth);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProportion(float proportionWidth, float proportionHeight) {
        // Equal values return early to avoid a needless layout pass.
        if (this.proportionWidth == proportionWidth && this.proportionHeight == proportionHeight) {
            return;
        }
        this.proportionWidth = proportionWidth;
        this.proportionHeight = proportionHeight;
        requestLayout();
        invalidate();
    }

    /**
     * No layout is requested here, so the new choice applies from the next measure pass.
     */
    @Override
    public void setUseWidthProportion(boolean useWidthProportion) {
        this.useWidthProportion = useWidthProportion;
    }
}
