/*
 * An image view that is always as tall as it is wide, with all other behaviour inherited from
 * BlinkImageView.
 */
package lorriren.feed.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SquareBlinkImageView extends BlinkImageView {

    public SquareBlinkImageView(Context context) {
        super(context);
    }

    public SquareBlinkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareBlinkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareBlinkImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // BlinkImageView measures first, then the height is replaced by the measured width, so the
        // height spec has no effect on the result. For example, a measured 300x200 becomes
        // 300x300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
