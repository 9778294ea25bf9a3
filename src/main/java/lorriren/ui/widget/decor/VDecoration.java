/*
 * Spaces out a vertical RecyclerView list and can paint the gaps. The first item gets verticalGap
 * above and below it, and every other item gets it only below. With a non-zero divider colour,
 * onDraw fills the gap under each attached child except the last, across the list's width inside
 * its padding.
 */
package lorriren.ui.widget.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class VDecoration extends RecyclerView.ItemDecoration {

    int verticalGap;
    int dividerColor;

    Paint dividerPaint = new Paint();

    public VDecoration(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildPosition(view);
        if (pos == 0) {
            outRect.set(0, verticalGap, 0, verticalGap);
        } else {
            outRect.set(0, 0, 0, verticalGap);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colour of 0 turns divider painting off, and that is also the state until
        // setDividerColor is called.
        if (dividerColor != 0) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int count = parent.getChildCount();
            // Three attached children give two bands, and the gap above the first item is never
            // painted.
            for (int i = 0; i < count - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + verticalGap, dividerPaint);
            }
        }
    }
}
