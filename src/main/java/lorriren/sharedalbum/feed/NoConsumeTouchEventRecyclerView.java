/*
 * A RecyclerView that still handles each touch event itself but reports every event as not
 * consumed, so its parent views also get to handle the touch in their own onTouchEvent.
 */
package lorriren.sharedalbum.feed;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoConsumeTouchEventRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoConsumeTouchEventRecyclerView(Context context) {
        this(context, null);
    }

    public NoConsumeTouchEventRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoConsumeTouchEventRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 8368, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 8368, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // The super call keeps RecyclerView's own touch handling, and its result is discarded.
            // Under Android's dispatch rules, a false return on ACTION_DOWN means the rest of that
            // gesture is not routed back to this onTouchEvent.
            super.onTouchEvent(e);
            return false;
        }
    }
}
