/*
 * Gives every item the same offsets, horizontalGap on its right and verticalGap below, and can
 * fill the vertical gaps with a divider colour. The single-argument constructor uses one gap for
 * both directions.
 */
package lorriren.ui.widget.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class VHDecoration extends RecyclerView.ItemDecoration {

    int verticalGap;
    int horizontalGap;
    int dividerColor;

    Paint dividerPaint = new Paint();

    public VHDecoration(int gap) {
        this.verticalGap = gap;
        this.horizontalGap = gap;
    }

    public VHDecoration(int verticalGap, int horizontalGap) {
        this.verticalGap = verticalGap;
        this.horizontalGap = horizontalGap;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, horizontalGap, verticalGap);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only a non-zero colour paints; 0 is the default and means no dividers. Gaps to the right
        // of items are never painted.
        if (dividerColor != 0) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int count = parent.getChildCount();
            for (int i = 0; i < count - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each band spans the full inner width, so children in one row with equal bottoms
                // paint the same band.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + verticalGap, dividerPaint);
            }
        }
    }
}
