/*
 * Sizes a grid of equal square cells from the measured width. When the inherited useCustomLayout
 * flag is set, it measures each child to exactly one cell and writes the child's pixel offset into
 * its LayoutParams. measureGrid walks the children one row at a time, handing the first row to
 * layoutRow and every later row to layoutColumn. layoutRow fills from the rightmost column, so a
 * lone partial row ends up right-aligned.
 */
package lorriren.ui.feature.stream.messages.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lorriren.ui.widget.SquareGridLayout;

import solid.util.MathUtils;

public class MessageMediaSquareGridLayout extends SquareGridLayout {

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
    protected void measureGrid() {
        if (!useCustomLayout) {
            super.measureGrid();
        } else {
            /**
             * 长度按宽度的比例
             */
            int R=MathUtils.divideCeil(getChildCount(),columns);//行
            int L=getMeasuredWidth();
            // The cell side is the width left after the gaps between columns, split evenly and
            // rounded down: width 320, spacing 10 and 3 columns give (320-20)/3 = 100.
            int cellSize = (L - (columns-1) * spacing)/columns;
            // With no children R is 0 and the sum is -spacing, so the clamp keeps the height at 0.
            setMeasuredDimension(L,Math.max(0,R*cellSize+(R-1)*spacing));
            int total = getChildCount();
            int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            int index;
            // Every row except the last goes through here; index stops at the start of the final
            // row, which may hold fewer than columns children.
            for (index = 0; index < total-columns; index+=columns) {
                if(index<columns)
                {
                    layoutRow(index,columns, cellSize, cellWidthSpec, cellHeightSpec);
                }
                else
                {
                    layoutColumn(index, columns, cellSize, cellWidthSpec, cellHeightSpec);
                }
            }
            // Places the remaining total-index children: with 5 children and 3 columns the loop
            // covers 0..2 and this lays out 3..4 in row 1, while with 2 children it right-aligns
            // both in row 0.
            if(index<columns)
            {
                layoutRow(index,total-index, cellSize, cellWidthSpec, cellHeightSpec);
            }
            else
            {
                layoutColumn(index,total-index, cellSize, cellWidthSpec, cellHeightSpec);
            }
        }
    }
    protected void layoutRow(int index,int columns, int cellSize,
                             int cellWidthSpec, int cellHeightSpec) {

        // The first row is filled from the right.
        int columnIndex = this.columns - 1;

        int y = index/this.columns;

        for (int i = columns - 1; i >= 0; i--, columnIndex--) {
            int currentColumn = columnIndex % this.columns;

            View view = getChildAt(index+i);
            LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
            view.measure(cellWidthSpec, cellHeightSpec);
            layoutParams.x = currentColumn * (cellSize + spacing);
            layoutParams.y = y * (cellSize + spacing);
        }
    }
    protected void layoutColumn(int index,int rows, int cellSize,
                             int cellWidthSpec, int cellHeightSpec) {
        int y = index/this.columns;

        for (int i = 0; i < rows ; i++) {

            View view = getChildAt(index+i);
            LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
            view.measure(cellWidthSpec, cellHeightSpec);
            layoutParams.x = i * (cellSize + spacing);
            layoutParams.y = y * (cellSize + spacing);
        }
    }
}
