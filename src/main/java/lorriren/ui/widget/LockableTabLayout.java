/*
 * Tab strip whose touch handling can be switched off: while locked, all three touch hooks return
 * false without calling TabLayout, so taps and swipes leave the tabs unchanged until unlock.
 */
package lorriren.ui.widget;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableTabLayout extends TabLayout {

    private boolean lock;

    public LockableTabLayout(Context context) {
        this(context, null);
    }

    public LockableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void lock() {
        lock = true;
    }

    public void unlock() {
        lock = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The short-circuit keeps super from running when locked, and the false return reports the
        // event as unhandled to the parent.
        return !lock && super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !lock && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !lock && super.onTouchEvent(ev);
    }
}
