/*
 * Grid that lays visible children out as equal squares, columnCount per row, with spacing between
 * cells. onMeasure lets the superclass set the width, then calls layoutChildren. That method
 * derives the cell size, sets the height needed for the rows, measures each visible child exactly
 * and stores its top-left offset in its GridLayoutParams. onLayout then places every child at its
 * stored offset. Columns fill from the left, or from the right when alignRight is set. The
 * layout-params factories give every child GridLayoutParams, which both passes cast to.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.GridMath;

public class SquareGridLayout extends ViewGroup {
    public static ChangeQuickRedirect redirect;
    protected int spacing = 0;
    /**
     * Must stay above zero, since computeCellSize and the row and column arithmetic divide by it.
     */
    protected int columnCount = 3;
    protected boolean alignRight;

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return newLayoutParams(p);
    }

    public SquareGridLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public SquareGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The three setters only store values. They take effect on the next measure pass, which they
     * do not request.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirect, false, 16175, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            // Only the width from this call is kept; layoutChildren replaces the height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            layoutChildren();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirect, false, 16175, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }

    // Measures visible children as square cells and stores their positions in the layout params.
    public void layoutChildren() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 16176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 16176, new Class[0], Void.TYPE);
            return;
        }
        // Only visible children count. GONE children take no cell and do not advance the index
        // below.
        int rowCount = GridMath.ceilDiv(getChildCount() - getGoneChildCount(), this.columnCount);
        int defaultWidth = getMeasuredWidth();
        // Example: width 1000, 3 columns and spacing 20 give a cell of (1000 - 40) / 3 = 320.
        // Integer division drops any remainder, which is left as empty space beside the grid.
        int cellSize = computeCellSize(defaultWidth, this.columnCount, this.spacing);
        // The height is the rows of cells plus the gaps between them. If 5 visible children give 2
        // rows, that is 20 + 640 = 660. Zero rows would give -spacing, so the result is clamped to
        // 0.
        setMeasuredDimension(defaultWidth, Math.max(0, ((rowCount - 1) * this.spacing) + (rowCount * cellSize)));
        int n = getChildCount();
        int index = 0;
        // Every child is forced to cellSize x cellSize.
        int w = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            // GONE children keep their old params and measured size.
            if (child.getVisibility() != View.GONE) {
                GridLayoutParams p = (GridLayoutParams) child.getLayoutParams();
                child.measure(w, h);
                // Row and column come from the index among visible children.
                int row = index / this.columnCount;
                int col = index % this.columnCount;
                index++;
                // Right alignment mirrors the column, so column 0 sits at the far right. With the
                // numbers above, column 0 is at 680 and column 2 at 0.
                if (this.alignRight) {
                    p.offsetX = ((this.columnCount - col) - 1) * (this.spacing + cellSize);
                } else {
                    p.offsetX = col * (this.spacing + cellSize);
                }
                // Example: visible index 4 falls in row 1, column 1, so offsetY = 340 and,
                // left-aligned, offsetX = 340.
                p.offsetY = row * (this.spacing + cellSize);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, redirect, false, 16177, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            int records = getChildCount();
            for (int i = 0; i < records; i++) {
                View child = getChildAt(i);
                GridLayoutParams p = (GridLayoutParams) child.getLayoutParams();
                // Offsets are relative to this view's top-left corner, the space child.layout
                // expects, so l, t, r and b are not needed.
                child.layout(p.offsetX, p.offsetY, p.offsetX + child.getMeasuredWidth(), p.offsetY + child.getMeasuredHeight());
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, redirect, false, 16177, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams, so the casts to GridLayoutParams in measure and layout hold.
        return p instanceof GridLayoutParams;
    }

    public GridLayoutParams newDefaultLayoutParams() {
        // The size is overridden anyway, because cells are measured exactly.
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 16178, new Class[0], GridLayoutParams.class) ? (GridLayoutParams) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 16178, new Class[0], GridLayoutParams.class) : new GridLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public GridLayoutParams newLayoutParams(AttributeSet attrs) {
        return PatchProxy.isSupport(new Object[]{attrs}, this, redirect, false, 16179, new Class[]{AttributeSet.class}, GridLayoutParams.class) ? (GridLayoutParams) PatchProxy.accessDispatch(new Object[]{attrs}, this, redirect, false, 16179, new Class[]{AttributeSet.class}, GridLayoutParams.class) : new GridLayoutParams(getContext(), attrs);
    }

    public GridLayoutParams newLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are copied. The offsets start at 0 and are filled in on the next
        // measure.
        return PatchProxy.isSupport(new Object[]{p}, this, redirect, false, 16180, new Class[]{ViewGroup.LayoutParams.class}, GridLayoutParams.class) ? (GridLayoutParams) PatchProxy.accessDispatch(new Object[]{p}, this, redirect, false, 16180, new Class[]{ViewGroup.LayoutParams.class}, GridLayoutParams.class) : new GridLayoutParams(p.width, p.height);
    }

    private int getGoneChildCount() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 16181, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 16181, new Class[0], Integer.TYPE)).intValue();
        }
        int goneChildCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == View.GONE) {
                goneChildCount++;
            }
        }
        return goneChildCount;
    }

    public static int computeCellSize(int width, int columnCount, int spacing) {
        // The width left after columnCount - 1 gaps, split evenly and rounded down. It can be 0 or
        // negative when the gaps exceed the width.
        return (width - ((columnCount - 1) * spacing)) / columnCount;
    }

    public static class GridLayoutParams extends ViewGroup.LayoutParams {
        /**
         * Written by layoutChildren and read by onLayout; never read from XML.
         */
        public int offsetX;
        public int offsetY;

        public GridLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
