package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView whose pull and fling past its ends can be set, and which tells how far
 * its content scrolls.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private int overscrollDistance;
    private int overflingDistance;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverscrollDistance(int distance) {
        overscrollDistance = distance;
    }

    public void setOverflingDistance(int distance) {
        overflingDistance = distance;
    }

    /** How far the content scrolls before the end, 0 when it fits. */
    protected int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A drag may pull the set overscroll distance past either end, a fling the overfling one.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                isTouchEvent ? overscrollDistance : overflingDistance, maxOverScrollY, isTouchEvent);
    }
}
