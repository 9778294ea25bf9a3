/*
 * Turns size changes and the back key into keyboard events for an optional listener. onSizeChanged
 * posts a check through mHandler: a height drop of over 100 px reports onImeShow, and a height
 * within 150 px of the display height reports onImeHide, skipped on the first layout when oldh is
 * 0. A back press reaching the view before the IME is tracked on down and reported as onImeDismiss
 * on an uncancelled up, with both events consumed.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import solid.util.L;

public class ImeFrameLayout extends FrameLayout {

    private static final String TAG = "ImeFrameLayout";

    /**
     * Created with the constructing thread's looper; every listener call is queued through it
     * rather than made inside the size or key callback.
     */
    private Handler mHandler = new Handler();

    public static interface OnImeEventListener {
        public void onImeShow();
        public void onImeHide();
        public void onImeDismiss();
    }

    OnImeEventListener mListener;

    public ImeFrameLayout(Context context) {
        super(context);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnImeEventListener(OnImeEventListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (L.enable()) {
            L.d(TAG, String.format("h-oldh=%d,     (w=%d, h=%d, oldw=%d, oldh=%d)",
                    h - oldh, w, h, oldw, oldh));
        }
        if (mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // E.g. a change from 1800 to 1000 is a drop of 800, so onImeShow fires; both
                    // checks can pass on the same change.
                    if (oldh - h > 100) {
                        mListener.onImeShow();
                    }
                    if ((oldh != 0) && (getWindowHeight() - h < 150)) {
                        mListener.onImeHide();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (L.enable()) {
            L.d(TAG, "dispatchKeyEventPreIme(" + event + ")");
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                // Tracking the first down is what lets state.isTracking accept the matching up;
                // repeats and other back events fall through to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                        && state.isTracking(event)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onImeDismiss();
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Reads the default display height in pixels on each call, used as the full-window reference.
     */
    final int getWindowHeight() {
        Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        return d.getHeight();
    }
}
