/*
 * A RecyclerView that also passes its touch events to an optional GestureDetector set through
 * setSwipeDetector. Both the intercept path and the touch path hand each event to the detector
 * first, then return whatever RecyclerView itself decides. The detector's own result is ignored,
 * so it can observe gestures but never changes scrolling or which view receives an event.
 */
package lorriren.ui.feature.pick;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwipeRecycleView extends RecyclerView {
	public static ChangeQuickRedirect changeQuickRedirect;
	private GestureDetector gestureDetector;

	public SwipeRecycleView(Context context) {
		super(context);
	}

	public SwipeRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeRecycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13253, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13253, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
		}
		// The null check lets the view work as a plain RecyclerView until a detector is set.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 13254, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 13254, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
		}
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(e);
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Passing null turns forwarding off; each event reads the field anew, so the detector can be
	 * swapped at any time.
	 */
	public void setSwipeDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
}
