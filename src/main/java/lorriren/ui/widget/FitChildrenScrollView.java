/*
 * ScrollView whose height wraps its content but never exceeds the height its parent offers, so it
 * only scrolls once the content is taller than that space.
 */
package lorriren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FitChildrenScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FitChildrenScrollView(Context context) {
        super(context);
    }

    public FitChildrenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitChildrenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FitChildrenScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15715, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15715, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The offered size is read before the spec is replaced below.
        int hs = MeasureSpec.getSize(heightMeasureSpec);
        // first must be UNSPECIFIED to actually get measured size
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // After the unbounded pass this holds the height the content wants.
        int measuredHeight = getMeasuredHeight();

        // The second pass fixes the height to the smaller value: with 800 px offered and 500 px of
        // content the view is 500 px tall; with 1200 px of content it is 800 px and scrolls.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hs, measuredHeight), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
