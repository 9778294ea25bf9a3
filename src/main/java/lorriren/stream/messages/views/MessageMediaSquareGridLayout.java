/*
 * A SquareGridLayout variant that, when alignRight is set, places a lone row of children against
 * the right edge instead of the left. It splits the measured width into equal square cells by
 * column count, sets its own height to fit every row, measures each child at the cell size and
 * records each child's offset in its GridLayoutParams. Only the first row is placed right to left;
 * later rows start at column 0.
 */
package lorriren.stream.messages.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.LayoutUtils;
import lorriren.ui.widget.SquareGridLayout;

public class MessageMediaSquareGridLayout extends SquareGridLayout {
    public static ChangeQuickRedirect patchRedirect;

    public MessageMediaSquareGridLayout(Context context) {
        super(context);
    }

    public MessageMediaSquareGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageMediaSquareGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void layoutChildren() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8887, new Class[0], Void.TYPE);
            return;
        }
        if (!alignRight) {
            super.layoutChildren();
        } else {
            int R;
            int w;
            int childSize;

            int count = getChildCount();
            int row = LayoutUtils.ceilDivide(count, columnCount);
            int colum = columnCount;

            w = getMeasuredWidth();
            // Example: width 300, 3 columns and spacing 6 give (300 - 12) / 3 = 96 per cell.
            childSize = (w - (colum - 1) * spacing) / colum;
            // The max keeps the height at 0 when there are no rows, where (row - 1) * spacing
            // would be negative.
            setMeasuredDimension(w, Math.max(0, row * childSize + (row - 1) * spacing));

            int cardW = View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY);
            int cardH = View.MeasureSpec.makeMeasureSpec(childSize, View.MeasureSpec.EXACTLY);

            // Places every row but the last; R is each row's first child index, and only R below
            // the column count, the first row, uses layoutRow. With 3 columns and 5 children, row
            // 0 is placed here, the loop stops at R = 3, and the step after it puts children 3 and
            // 4 in columns 0 and 1.
            for (R = 0; R < count - colum; R += colum) {
                if (R < colum) {
                    layoutRow(R, colum, childSize, cardW, cardH);
                } else {
                    layoutColumn(R, colum, childSize, cardW, cardH);
                }
            }

            // Places the last or only row. With 3 columns and 2 children the loop never runs, R
            // stays 0, and layoutRow puts children 0 and 1 in columns 1 and 2, flush right.
            if (R < colum) {
                layoutRow(R, count - R, childSize, cardW, cardH);
            } else {
                layoutColumn(R, count - R, childSize, cardW, cardH);
            }
        }
    }

    /**
     * Here w is the cell size, not the grid width. Children are walked from last to first, so the
     * last one lands in the rightmost column, and the row index start / columnCount gives y.
     */
    public void layoutRow(int start, int count, int w, int cardW, int cardH) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(w), Integer.valueOf(cardW), Integer.valueOf(cardH)}, this, patchRedirect, false, 8888, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(w), Integer.valueOf(cardW), Integer.valueOf(cardH)}, this, patchRedirect, false, 8888, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // children are placed from the rightmost column leftwards
        int c = columnCount - 1;
        int y = (w + spacing) * (start / columnCount);

        for (int i = count - 1; i >= 0; i--) {
            int x = c % columnCount;
            View child = getChildAt(start + i);
            SquareGridLayout.GridLayoutParams lp = (SquareGridLayout.GridLayoutParams) child.getLayoutParams();
            child.measure(cardW, cardH);
            lp.offsetX = x * (w + spacing);
            lp.offsetY = y;
            c--;
        }
    }

    /**
     * Places count children left to right from column 0 in the row that contains start; w is again
     * the cell size.
     */
    public void layoutColumn(int start, int count, int w, int cardW, int cardH) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(w), Integer.valueOf(cardW), Integer.valueOf(cardH)}, this, patchRedirect, false, 8889, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(w), Integer.valueOf(cardW), Integer.valueOf(cardH)}, this, patchRedirect, false, 8889, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        int y = (w + spacing) * (start / columnCount);
        for(int i = 0; i < count; ++i) {
            int x = i;
            View child = this.getChildAt(start + i);
            SquareGridLayout.GridLayoutParams lp = (SquareGridLayout.GridLayoutParams) child.getLayoutParams();
            child.measure(cardW, cardH);
            lp.offsetX = x * (w + spacing);
            lp.offsetY = y;
        }
    }
}
