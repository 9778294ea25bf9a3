/*
 * Arranges views from a ChildViewFactory into a grid of equal-width cells. Setting the factory or
 * calling refresh replaces all children in the factory's order. Measuring derives the column count
 * from the width, an item size and spacing read from resources, measures each child at the cell
 * width and sizes the height to fit every row; layout then places children by index, row by row,
 * with the column count from the last measure.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lorriren.presentation.R;

import java.util.List;

public class GridListLayout extends FrameLayout {

    /**
     * While null, refresh does nothing and measure and layout skip the grid work.
     */
    ChildViewFactory adapter = null;

    private int horizontalSpacing = 0; // 水平间隙
    private int verticalSpacing = 0; // 垂直间隙
    private int columnCount = 1; // 一行的列数
    private int itemSize = 0;
    private int innerPadding = 0; // 小方框中实际内容的内边距
    /**
     * Read on each measure only when the parameters are LinearLayout ones, and added to the
     * measured height.
     */
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;

    public GridListLayout(Context context) {
        super(context);
        initDimens();
    }

    public GridListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public GridListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    public void setAdapter(ChildViewFactory adapter) {
        this.adapter = adapter;

        refresh();
    }

    /**
     * New views are created before the old ones are removed; list order decides each view's row
     * and column.
     */
    public void refresh() {
        if (adapter == null) return;

        List<View> childViews = adapter.createChildViews(this);
        removeAllViews();
        for (int i = 0; i < childViews.size(); i++) {
            addView(childViews.get(i));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            marginTop = ((LinearLayout.LayoutParams) getLayoutParams()).topMargin;
            marginBottom = ((LinearLayout.LayoutParams) getLayoutParams()).bottomMargin;
            marginLeft = ((LinearLayout.LayoutParams) getLayoutParams()).leftMargin;
            marginRight = ((LinearLayout.LayoutParams) getLayoutParams()).rightMargin;
        }
        // Example: width 1000, spacing 20 and item size 100 give (1000 - 20) / 120 = 8, so
        // columnCount becomes 9. A quotient of 0 keeps the previous count, starting at 1.
        int columns = (View.MeasureSpec.getSize(widthMeasureSpec) - horizontalSpacing) / (itemSize + horizontalSpacing);
        if (columns > 0) {
            columnCount = columns + 1;
        }

        // Continuing with innerPadding 10: (1000 - 10 * 20) / 9 + 10 = 98 px per cell.
        int cellWidth = (View.MeasureSpec.getSize(
                widthMeasureSpec) - (columnCount + 1) * horizontalSpacing) / (columnCount) + innerPadding;
        int cellHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.UNSPECIFIED);
        int totalHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.getMode(
                View.MeasureSpec.getSize(heightMeasureSpec)));
        int childHeight = 0;
        if (adapter != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(widthSpec, heightSpec);
                if (getChildAt(i).getMeasuredHeight() > childHeight) {
                    childHeight = getChildAt(i).getMeasuredHeight();
                }
            }
            // Rows are (childCount - 1) / columnCount + 1, with one more gap than rows; 10
            // children at 9 columns give 2 rows, so height = 2 * (tallest - innerPadding) + 3 *
            // spacing + margins.
            totalHeight = MeasureSpec.makeMeasureSpec(
                    (childHeight - innerPadding) * ((getChildCount() - 1) / columnCount + 1) + horizontalSpacing * (
                            (getChildCount() - 1) / columnCount + 2) + marginTop + marginBottom, MeasureSpec.getMode(
                            totalHeight));
        }
        setMeasuredDimension(widthMeasureSpec, totalHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter != null) {
            for (int i = 0; i < getChildCount(); i++) {
                int columnIndex = i % columnCount;
                int rowIndex = i / columnCount;
                // Example: index 10 at 9 columns lands in column 1, row 1; each step adds the
                // spacing plus the child's current size less innerPadding.
                int left = horizontalSpacing + columnIndex * (horizontalSpacing + getChildAt(i).getWidth() - innerPadding);
                int top = (verticalSpacing - innerPadding) + rowIndex * (verticalSpacing + getChildAt(i).getHeight() - innerPadding);
                getChildAt(i).layout(left, top, left + getChildAt(i).getMeasuredWidth(), top + getChildAt(i).getMeasuredHeight());
            }
        }
    }

    /**
     * Both spacings come from the same dimension, so rows and columns are spaced alike.
     */
    private void initDimens() {
        itemSize = getContext().getResources().getDimensionPixelSize(R.dimen.head_icon_max_size);
        horizontalSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.margin);
        verticalSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.margin);
        innerPadding = getContext().getResources().getDimensionPixelSize(R.dimen.delete_margin);
    }

    public interface ChildViewFactory {
        List<View> createChildViews(ViewGroup parent);
    }
}
