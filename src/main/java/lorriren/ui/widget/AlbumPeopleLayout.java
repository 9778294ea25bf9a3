/*
 * Lays out the visible children in one row of four equal columns with 18dp gaps between them.
 * onMeasure sets each child's width from this view's width and takes the row height from the
 * children. onLayout then places the children left to right using those measured widths, so it
 * relies on a measure pass having run first.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import lorriren.common.util.DensityUtils;

public class AlbumPeopleLayout extends ViewGroup {
    public AlbumPeopleLayout(Context context) {
        super(context);
    }

    public AlbumPeopleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumPeopleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlbumPeopleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Four columns share the width left after three 18dp gaps. For example, at 1080px wide and
        // density 3 the gaps take 162px, and each child gets 918 / 4 = 229px after integer
        // division.
        int childWidth = (width - DensityUtils.dpToPx(getContext(), 18.0F) * 3) / 4;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                // The row height ends up as the height of the last visible child, and stays 0 when
                // no child is visible.
                height = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // add spacing
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // Children are placed in this view's own coordinates, so left and top start at 0
                // rather than at the passed bounds.
                child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
                childLeft += child.getMeasuredWidth() + DensityUtils.dpToPx(getContext(), 18.0F);
            }
        }
    }
}
