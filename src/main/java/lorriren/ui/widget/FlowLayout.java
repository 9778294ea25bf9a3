/*
 * Arranges children left to right in rows, wrapping to a new row when the next child would pass
 * the available width, with configurable gaps between children and between rows. onMeasure
 * measures each child and records its position in the child's FlowLayoutParams, and onLayout only
 * copies those positions into the children, so layout depends on the preceding measure pass.
 * setMaxLine caps the number of rows; children beyond the cap are neither measured nor laid out,
 * and getVisibleCount reports where placing stopped. setHeight clips drawing to a given height
 * without changing the measured size.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.DensityUtils;

public final class FlowLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixel gap added after every child in a row; it also counts when deciding whether the next
     * child fits.
     */
    private int horizontalSpacing;
    /**
     * Pixel gap between the bottom of the tallest child in one row and the top of the next row.
     */
    private int verticalSpacing;
    /**
     * Height in pixels to clip drawing to; a negative value, as the default -1, disables clipping.
     */
    private int clipHeight = -1;
    /**
     * Row cap; zero or less means no cap.
     */
    private int maxLine = 0;
    /**
     * Child index at which onMeasure stopped placing children, or the child count when all fit;
     * onLayout skips children from this index on.
     */
    private int visibleCount = 0;

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Spacing and row cap take effect at the next measure pass; these setters do not request one.
     */
    public void setHorizontalSpacing(int px) {
        horizontalSpacing = px;
    }

    public void setVerticalSpacing(int px) {
        verticalSpacing = px;
    }

    public void setMaxLine(int line) {
        maxLine = line;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Only drawing is clipped; the measured height and child positions stay the same.
     */
    public void setHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 15716, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 15716, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        this.clipHeight = height;
        DensityUtils.refreshView(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15717, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15717, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        super.setEnabled(enabled);
        // Enabled state is pushed down to every child so they follow the layout's state.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 15718, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15718, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        int state = 0;
        // save and restoreToCount pair up so the clip applies only to this view and its children,
        // not to what the parent draws afterwards.
        if (clipHeight >= 0) {
            state = canvas.save();
            canvas.clipRect(0, 0, getWidth(), clipHeight);
        }

        super.draw(canvas);

        if (clipHeight >= 0) {
            canvas.restoreToCount(state);
        }
    }

    public FlowLayoutParams createLayoutParams(AttributeSet attributeSet) {
        return PatchProxy.isSupport(new Object[]{attributeSet}, this, changeQuickRedirect, false, 15719, new Class[]{AttributeSet.class}, FlowLayoutParams.class) ? (FlowLayoutParams) PatchProxy.accessDispatch(new Object[]{attributeSet}, this, changeQuickRedirect, false, 15719, new Class[]{AttributeSet.class}, FlowLayoutParams.class) : new FlowLayoutParams(getContext(), attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15720, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15720, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        int parentPadding = getPaddingLeft() + getPaddingRight();
        int parentPaddingVertical = getPaddingTop() + getPaddingBottom();
        int childLeft = getPaddingLeft(), childTop = getPaddingTop();

        int maxRowWidth = 0, maxLineHeight = 0, maxHeight = 0, line = 0;
        // Width available to rows, inside the horizontal padding.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - parentPadding, lineTop = 0;

        // Starts as all children and is lowered below when the row cap is hit.
        visibleCount = getChildCount();
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View v = getChildAt(i);
            // GONE children take no space and do not affect row wrapping.
            if (v.getVisibility() == GONE) continue;

            FlowLayoutParams params = (FlowLayoutParams) v.getLayoutParams();
            // Children are measured against the full spec minus padding, so one child may be as
            // wide as the whole content area.
            v.measure(getChildMeasureSpec(widthMeasureSpec, parentPadding, params.width),
                    getChildMeasureSpec(heightMeasureSpec, parentPaddingVertical, params.height));

            // maxRowWidth includes the gap after each child already in the row: with 300 px
            // available, gaps of 10 and children 100 wide, it is 220 after two children, and 220 +
            // 100 > 300 sends the third to a new row.
            if (maxRowWidth + v.getMeasuredWidth() > parentWidth) {
                childLeft = getPaddingLeft();
                ++line;

                childTop += maxLineHeight + verticalSpacing;
                maxLineHeight = 0;
                maxRowWidth = 0;
                // top of the new line, relative to the content area
                lineTop = maxHeight + verticalSpacing;
            }

            // A child is placed only while its row index is below the cap; the first child that
            // would open row maxLine (counting from 0) ends measuring, and it and every child
            // after it are left out.
            if (maxLine <= 0 || line < maxLine) {
                params.left = childLeft;
                params.top = childTop;

                childLeft += v.getMeasuredWidth() + horizontalSpacing;
                maxRowWidth += v.getMeasuredWidth() + horizontalSpacing;
                maxLineHeight = Math.max(maxLineHeight, v.getMeasuredHeight());
                // maxHeight tracks the bottom of the lowest row relative to the content area,
                // which becomes the content height.
                maxHeight = Math.max(maxHeight, lineTop + maxLineHeight);
            } else {
                visibleCount = i;
                break;
            }
        }

        // Width always takes the full size of the width spec, whatever its mode; height is the
        // content height plus padding, resolved against the height spec.
        setMeasuredDimension(parentWidth + parentPadding,
                resolveSize(maxHeight + parentPaddingVertical, heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 15721, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 15721, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        for (int i = 0, size = getChildCount(); i < size; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) continue;

            // Positions come from FlowLayoutParams filled by onMeasure and already include the
            // padding; children at or past visibleCount get no layout call.
            if (i < visibleCount) {
                FlowLayoutParams params = (FlowLayoutParams) v.getLayoutParams();
                v.layout(params.left, params.top, params.left + v.getMeasuredWidth(),
                        params.top + v.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them with
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added, so the casts in
        // onMeasure and onLayout hold.
        return p instanceof FlowLayoutParams;
    }


    /**
     * Children added without params wrap their content in both directions.
     */
    public FlowLayoutParams createDefaultLayoutParams() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15722, new Class[0], FlowLayoutParams.class) ? (FlowLayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15722, new Class[0], FlowLayoutParams.class) : new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Foreign params are wrapped into FlowLayoutParams, carrying over their width and height.
        return PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 15723, new Class[]{ViewGroup.LayoutParams.class}, ViewGroup.LayoutParams.class) ? (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 15723, new Class[]{ViewGroup.LayoutParams.class}, ViewGroup.LayoutParams.class) : new FlowLayoutParams(p);
    }

    /**
     * left and top are written by onMeasure and read by onLayout, in pixels from this view's left
     * and top edges, padding included.
     */
    static class FlowLayoutParams extends MarginLayoutParams {
        public int left, top;

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
