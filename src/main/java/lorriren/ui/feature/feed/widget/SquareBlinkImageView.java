/*
 * A BlinkImageView that forces a square shape by making its measured height equal its measured
 * width.
 */
package lorriren.ui.feature.feed.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SquareBlinkImageView extends BlinkImageView {
    public SquareBlinkImageView(Context context) {
        super(context);
    }

    public SquareBlinkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareBlinkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareBlinkImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measurement runs first so the width follows the parent's spec, and then the
        // height spec is ignored. A width of 540 gives 540x540.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
