/*
 * A linear layout that paints a thin vertical timeline strip before its children are drawn, so the
 * children appear on top of it. The strip sits at a fixed horizontal center. Depending on the Size
 * set through setSize, it spans the whole height, only the part above the middle of the first
 * child, or only the part below it. setSize redraws right away.
 */
package lorriren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import lorriren.presentation.R;

public class BabyStreamTimeLineLinearLayout extends LinearLayout {

    public enum Size {
        TOP,
        BOTTOM,
        FULL
    }

    private Rect indicatorRect = new Rect();
    private Paint indicatorPaint = new Paint();
    private Size size = Size.FULL;

    public BabyStreamTimeLineLinearLayout(Context context) {
        super(context);
    }

    public BabyStreamTimeLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabyStreamTimeLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BabyStreamTimeLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public void dispatchDraw(Canvas canvas) {
        // The strip center is half of the dp27 dimension and its thickness is the dp2 dimension.
        // The rect spans width / 2 on each side, so an odd thickness of 3 px gives a 2 px strip.
        int cx = getResources().getDimensionPixelSize(R.dimen.dp27) / 2;
        int width = getResources().getDimensionPixelOffset(R.dimen.dp2);
        View v = getChildAt(0);
        // Nothing is drawn when the layout has no children, because the TOP and BOTTOM cases need
        // the first child's vertical midpoint.
        if (v != null) {
            int top = v.getTop();
            int cy = top + v.getHeight() / 2;
            if (size == Size.FULL) {
                indicatorRect.set(cx - width / 2, 0, cx + width / 2, getHeight());
            } else if (size == Size.TOP) {
                indicatorRect.set(cx - width / 2, 0, cx + width / 2, cy);
            } else if (size == Size.BOTTOM) {
                indicatorRect.set(cx - width / 2, cy, cx + width / 2, getHeight());
            }
            indicatorPaint.setStyle(Paint.Style.FILL);

            indicatorPaint.setColor(0xFFF1F2F3);
            canvas.drawRect(indicatorRect, indicatorPaint);
        }
        super.dispatchDraw(canvas);
    }

    public void setSize(Size size) {
        this.size = size;
        invalidate();
    }
}
