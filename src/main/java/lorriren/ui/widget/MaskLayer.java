/*
 * Provides a translucent overlay that starts invisible, consumes every touch, and on finger lift
 * ends any animator, hides itself with GONE and then calls the stored click listener. The listener
 * is kept in a field because the touch handler calls it directly rather than going through the
 * base view's click handling. All three constructors apply the same initial appearance.
 */
package lorriren.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MaskLayer extends FrameLayout {

    private OnClickListener clickListener;
    /**
     * If non-null, this is ended on ACTION_UP before the mask hides.
     */
    private ObjectAnimator animator;

    public MaskLayer(Context context) {
        super(context);
        initAppearance(context);
    }

    public MaskLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAppearance(context);
    }

    public MaskLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAppearance(context);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Kept locally because onTouchEvent returns true without calling super, so it has to
        // invoke the listener itself.
        clickListener = l;
    }

    // Swallow every touch so the views underneath the mask never receive it
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children of the mask also get no events, because intercepting sends each gesture to this
        // view's own onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Down and move are consumed with no action, and only ACTION_UP hides the mask. Any other
        // action, such as a cancel, is consumed without hiding it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (animator != null) {
                    animator.end();
                }
                // Hiding happens before the listener runs, so the listener already sees the mask
                // as GONE.
                hide();
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
        }

        return true;
    }

    private void initAppearance(Context context) {
        // The mask starts INVISIBLE but is hidden with GONE, so after the first release it also
        // stops taking layout space.
        setVisibility(View.INVISIBLE);
        // An alpha of 127 out of 255 gives black at about half opacity.
        setBackgroundColor(Color.argb(127, 0, 0, 0));
    }

    private void hide() {
        setVisibility(View.GONE);
    }


}
