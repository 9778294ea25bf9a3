/*
 * A LinearLayoutManager whose smooth scrolls run at a speed that can be changed while running.
 * Each smoothScrollToPosition call builds a fresh SpeedSmoothScroller. That scroller reads the
 * outer millisPerInch, which defaults to 250 and which useFastScroll and useDefaultScroll switch
 * between 70 and 250, and turns it into a per-pixel time using the screen density. Scroll
 * direction still comes from LinearLayoutManager's own computeScrollVectorForPosition.
 */
package lorriren.common.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPLinearLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Milliseconds spent scrolling one inch; SpeedSmoothScroller divides it by densityDpi to get a
     * per-pixel time.
     */
    private float millisPerInch = 250f;

    public EPLinearLayoutManager(Context context) {
        super(context);
    }

    public EPLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public EPLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // A smaller value makes smooth scrolling faster
    public void useFastScroll() {
        millisPerInch = 70f;
    }

    public void useDefaultScroll() {
        // Puts back the value the field starts with.
        millisPerInch = 250f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 863, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 863, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A new scroller per call means the millisPerInch value at the time of the call is the one
        // picked up.
        LinearSmoothScroller linearSmoothScroller =
                new SpeedSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        // The layout manager stops any smooth scroll that is still running before it starts this
        // one.
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * A non-static inner class, so it reads the enclosing manager's current millisPerInch and can
     * reach its scroll vector.
     */
    private class SpeedSmoothScroller extends LinearSmoothScroller {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            if (PatchProxy.isSupport(new Object[]{displayMetrics}, this, changeQuickRedirect, false, 864, new Class[]{DisplayMetrics.class}, Float.TYPE)) {
                return ((Float) PatchProxy.accessDispatch(new Object[]{displayMetrics}, this, changeQuickRedirect, false, 864, new Class[]{DisplayMetrics.class}, Float.TYPE)).floatValue();
            } else {
                // Returns milliseconds per pixel: at 480 dpi, the default gives 250 / 480 ≈ 0.52
                // ms and fast mode gives 70 / 480 ≈ 0.15 ms, so the same distance takes under a
                // third of the time.
                return millisPerInch / displayMetrics.densityDpi;
            }
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            if (PatchProxy.isSupport(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE}, PointF.class)) {
                return (PointF) PatchProxy.accessDispatch(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 865, new Class[]{Integer.TYPE}, PointF.class);
            } else {
                // Uses the outer manager's answer for the direction toward the target, which
                // depends on orientation and on where the target lies relative to the first child.
                return EPLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        }
    }
}
