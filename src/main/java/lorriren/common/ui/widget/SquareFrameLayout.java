/*
 * A FrameLayout that is always as tall as it is wide. onMeasure tells the children their height is
 * exactly the width available from the parent. It then sets this view's own height to its measured
 * width.
 */
package lorriren.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 923, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 923, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The height spec is replaced by EXACTLY the size in the width spec, so with a width spec
        // of at most 500, children are measured against a height of exactly 500.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
        // The measured width can come out smaller than the spec size, for example with
        // wrap_content, so the final square can be smaller than the height the children were
        // given.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
