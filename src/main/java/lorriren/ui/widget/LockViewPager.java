/*
 * A ViewPager that can refuse page changes and swipes, and that detects a downward drag with two
 * fingers. While locked is true, setCurrentItem does nothing and both touch handlers return false;
 * setAllowSwipe(false) keeps touches from the superclass. A second finger going down records both
 * starting Y values. If both fingers then move down past the paging slop and a listener is set,
 * the intercept handler takes the stream. onTouchEvent then fires onDoublePullDown once, when both
 * fingers have moved more than 100 px. twoFingerActive and doublePullTriggered carry state between
 * events, and are reset on pointer up, up, cancel, and when a child asks about interception.
 */
package lorriren.ui.widget;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LockViewPager extends ViewPager {
    public static ChangeQuickRedirect patchRedirect;

    public LockViewPager(Context context) {
        super(context);
    }

    public LockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called at most once per two-finger gesture, when both fingers are more than 100 px below
     * where they were when the second finger landed.
     */
    public interface DoublePullDownListener {
        void onDoublePullDown();
    }

    /**
     * While true, both setCurrentItem overloads and both touch handlers do nothing.
     */
    private boolean locked;

    @Override
    public void setCurrentItem(int item) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(item)}, this, patchRedirect, false, 15822, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(item)}, this, patchRedirect, false, 15822, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (!locked) {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15823, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15823, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!locked) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * When false, the superclass never sees touch events, so swiping between pages stops while the
     * two-finger gesture still works.
     */
    private boolean allowSwipe = true;
    private DoublePullDownListener doublePullDownListener;

    public void setAllowSwipe(boolean allow) {
        allowSwipe = allow;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15824, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15824, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // twoFingerActive is cleared whatever the argument is, so any child request drops a
            // two-finger gesture in progress.
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
            twoFingerActive = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 15825, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 15825, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (!isEnabled() || locked) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A move is taken over only for a two-finger drag past the slop; any other
                // two-finger move returns false here, so the superclass never starts paging from
                // it.
                if (twoFingerActive && isPagingDrag(ev)) {
                    return true;
                } else if (ev.getPointerCount() == 2) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The result is ignored, and the event still reaches the superclass below.
                beginTwoFingerGesture(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The pointer count on POINTER_UP still includes the finger being lifted, so 2
                // means one finger will remain and the gesture ends.
                if (ev.getPointerCount() == 2) {
                    twoFingerActive = false;
                }
                break;
            }
        }

        if (allowSwipe) {
            // An IllegalArgumentException from the superclass is swallowed and treated as not
            // intercepting.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // Do nothing ...
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 15826, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 15826, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (!isEnabled() || locked) {
            return false;
        }

        // While the gesture is active, every event is answered here and never reaches the
        // superclass, except a move that handleDoublePullDown rejects; so the page does not scroll
        // during the gesture.
        if (twoFingerActive) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (twoFingerActive && handleDoublePullDown(ev)) {
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Both flags reset, so the next two-finger drag can fire the listener again.
                    doublePullTriggered = false;
                    twoFingerActive = false;
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    handlePointerUp(ev);
                    return true;
            }
            return true;
        }

        if (allowSwipe) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // Do nothing ...
            }
        }
        return false;
    }

    private int initialPointerOneY;
    private int initialPointerTwoY;
    private boolean twoFingerActive;
    private int pointerOneDelta;
    private int pointerTwoDelta;

    private boolean beginTwoFingerGesture(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 15827, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 15827, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Active only with exactly two pointers; with three or more it is false, yet the
            // starting values are still overwritten.
            twoFingerActive = ev.getPointerCount() == 2;
            // Positions are read by pointer index, not pointer id, and truncated to whole pixels.
            initialPointerOneY = (int) MotionEventCompat.getY(ev, 0);
            initialPointerTwoY = (int) MotionEventCompat.getY(ev, 1);
            return twoFingerActive;
        }

    }

    private void handlePointerUp(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 15828, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 15828, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            // The count includes the finger being lifted: 3 leaves two fingers down and keeps the
            // gesture, while 2 ends it. doublePullTriggered resets either way, so a three-finger
            // sequence can fire again.
            twoFingerActive = event.getPointerCount() == 3;
            doublePullTriggered = false;
        }
    }

    private boolean isPagingDrag(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 15829, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 15829, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (ev.getPointerCount() != 2) {
            return false;
        }

        pointerOneDelta = (int) MotionEventCompat.getY(ev, 0) - initialPointerOneY;
        pointerTwoDelta = (int) MotionEventCompat.getY(ev, 1) - initialPointerTwoY;
        // Needs a listener and both deltas above the scaled paging slop. For example, with a slop
        // of 16 and starting Y values of 400 and 420, the fingers must pass 416 and 436. Upward
        // drags never qualify.
        return ((doublePullDownListener != null) &&
                (pointerOneDelta > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()
                        && (pointerTwoDelta > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop())));
    }

    private boolean doublePullTriggered;

    private boolean handleDoublePullDown(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 15830, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 15830, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (ev.getPointerCount() != 2) {
            return false;
        }

        // These overwrite the deltas stored by isPagingDrag, so they always measure from the
        // starting positions, not from the previous move.
        pointerOneDelta = (int) MotionEventCompat.getY(ev, 0) - initialPointerOneY;
        pointerTwoDelta = (int) MotionEventCompat.getY(ev, 1) - initialPointerTwoY;

        if (doublePullDownListener == null) {
            return false;
        }

        // The threshold is 100 raw pixels, not scaled by density. doublePullTriggered limits it to
        // one call: deltas of 120 and 130 fire it, and later moves only return true until a
        // pointer up, up or cancel clears the flag.
        if (pointerOneDelta > 100 && pointerTwoDelta > 100 && !doublePullTriggered) {
            doublePullDownListener.onDoublePullDown();
            doublePullTriggered = true;
        }
        // Returns true for every two-finger move once a listener exists, even below the threshold,
        // so the gesture keeps the stream.
        return true;
    }

    /**
     * Passing null turns the gesture off, since isPagingDrag then never intercepts.
     */
    public void setOnDoublePullDownListener(DoublePullDownListener l) {
        doublePullDownListener = l;
    }
}
