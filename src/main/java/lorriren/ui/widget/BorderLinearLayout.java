/*
 * A linear layout that hands border drawing to a BorderDecorator built from its XML attributes.
 * The border is painted after the children, so it lies over them. The measure and layout overrides
 * only call through to LinearLayout.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BorderLinearLayout extends LinearLayout {
    private BorderDecorator border;

    /**
     * Both constructors take an AttributeSet, which the decorator reads when it is built.
     */
    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        border = new BorderDecorator(context, attrs);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        border = new BorderDecorator(context, attrs);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (border != null) {
            border.draw(this, canvas);
        }
    }
}
