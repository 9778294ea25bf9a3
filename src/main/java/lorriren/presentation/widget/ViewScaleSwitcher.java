/*
 * Switches between two child views with a pinch or an animation by driving one scale value, from 0
 * to 1, into both children. At 0 only the first child is visible and at 1 only the second; in
 * between both are shown. On release a pinch animates to the nearer end, while expand and collapse
 * run when a child signals on its change relay. Before each transition the shown child's value is
 * copied to the other child, and a listener hears the start and the settled end.
 */
package lorriren.presentation.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import rx.subjects.PublishSubject;

public class ViewScaleSwitcher extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Value stored at the end of an animation; each pinch restarts from it.
     */
    private float settledScale;
    private float scale;

    private ScaleGestureDetector scaleDetector;

    private ScaleListener scaleListener;

    /**
     * Set when a transition begins and cleared 100 ms after an animation ends; while it is set, a
     * new pinch cannot begin.
     */
    private boolean animating = false;
    /**
     * Updated from the pointer count on each touch event so onScaleBegin can refuse single-finger
     * input.
     */
    private boolean multiTouch = false;

    private ValueAnimator.AnimatorUpdateListener animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            scale = (float) animation.getAnimatedValue();
            applyScale();
        }
    };

    private Animator.AnimatorListener animationEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            settledScale = scale;

            // Values strictly between 0 and 1 leave visibility as it is; each animator in this
            // class targets 0 or 1.
            if (settledScale <= 0) {
                getChildAt(0).setVisibility(View.VISIBLE);
                getChildAt(1).setVisibility(View.GONE);
            } else if (settledScale >= 1) {
                getChildAt(0).setVisibility(View.GONE);
                getChildAt(1).setVisibility(View.VISIBLE);
            }

            if (null != scaleListener) {
                scaleListener.onScaleSettled(settledScale);
            }

            // The flag clears 100 ms later rather than at once, so a pinch cannot start just as
            // the switch finishes.
            postDelayed(() -> animating = false, 100);

            applyScale();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public ViewScaleSwitcher(Context context) {
        this(context, null);
    }

    public ViewScaleSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewScaleSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setOnScaleListener(ScaleListener l) {
        this.scaleListener = l;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float oldScale = this.scale;
        float previous;
        // On the first step there is no previous span, so the current scale stands in for it.
        if (detector.getPreviousSpan() == 0) {
            previous = this.scale;
        } else {
            previous = detector.getPreviousSpan();
        }
        float nowSpan = detector.getCurrentSpan();
        // Moving the fingers together raises the scale. A span shrinking from 500 to 300 pixels
        // adds 200 / 400 = 0.5, and the result is then clamped to 0..1.
        this.scale = (previous - nowSpan) / 400 + oldScale;
        if (this.scale < 0) {
            this.scale = 0;
        } else if (this.scale > 1) {
            this.scale = 1;
        }
        applyScale();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A gesture is not started while an animation is still running.
        if (animating || !multiTouch) {
            return false;
        }
        // Stops the parent from intercepting the touch stream for the rest of the pinch;
        // onScaleEnd releases this again.
        getParent().requestDisallowInterceptTouchEvent(true);
        this.scale = this.settledScale;
        prepareScale();
        return multiTouch;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Snaps to the nearer end over 200 ms: 0.3 animates to 0, and 0.5 or above animates to 1.
        if (this.scale < 0.5f) {
            ValueAnimator animator = ValueAnimator.ofFloat(this.scale, 0f).setDuration(200);
            animator.addListener(animationEndListener);
            animator.addUpdateListener(animationUpdateListener);
            animator.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(this.scale, 1f).setDuration(200);
            animator.addListener(animationEndListener);
            animator.addUpdateListener(animationUpdateListener);
            animator.start();
        }

        getParent().requestDisallowInterceptTouchEvent(false);
        multiTouch = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        // Events with two or more pointers go to this view's own gesture handling and are
        // intercepted, so the children stop receiving the pinch; single touches get the
        // FrameLayout default.
        if (ev.getPointerCount() > 1) {
            onTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before the detector runs, so onScaleBegin sees the pointer count of this event.
        multiTouch = event.getPointerCount() > 1;
        return scaleDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Animates from the first child to the second over 300 ms; it runs when child 0's change relay
     * emits.
     */
    public void expand() {
        this.scale = 0.0f;
        prepareScale();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(300);
        valueAnimator.addListener(animationEndListener);
        valueAnimator.addUpdateListener(animationUpdateListener);
        valueAnimator.start();
    }

    /**
     * The reverse of expand, from the second child back to the first; it runs when child 1's
     * change relay emits.
     */
    public void collapse() {
        this.scale = 1.0f;
        prepareScale();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(300);
        valueAnimator.addListener(animationEndListener);
        valueAnimator.addUpdateListener(animationUpdateListener);
        valueAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children are later cast by index to Scalable and ScaleValueHolder, so the layout
        // must supply exactly two.
        if (getChildCount() != 2) {
            throw new IllegalStateException("children count of ViewScaleSwitcher must be 2");
        }

        if (!(getChildAt(0) instanceof Scalable)) {
            throw new IllegalStateException("child of ViewScaleSwitcher must implement IScale interface");
        }

        if (!(getChildAt(1) instanceof Scalable)) {
            throw new IllegalStateException("child of ViewScaleSwitcher must implement IScale interface");
        }

        PublishSubject s1 = ((ScaleValueHolder) getChildAt(0)).getChangeRelay();
        if (null != s1) {
            s1.subscribe(v -> {
                expand();
            });
        }

        PublishSubject s2 = ((ScaleValueHolder) getChildAt(1)).getChangeRelay();
        if (null != s2) {
            s2.subscribe(v -> {
                collapse();
            });
        }
    }

    private void applyScale() {
        ((Scalable) getChildAt(0)).setScale(this.scale);
        ((Scalable) getChildAt(1)).setScale(this.scale);
    }

    /**
     * Used by the pinch and by every animation. scale must already hold the start value, because
     * the copy below happens only when it is exactly 0 or 1.
     */
    private void prepareScale() {
        animating = true;
        View c0 = getChildAt(0);
        View c1 = getChildAt(1);
        // Posted, so both children become visible on a later message-loop pass rather than during
        // this call.
        post(() -> {
            c0.setVisibility(View.VISIBLE);
            c1.setVisibility(View.VISIBLE);
        });

        ((Scalable) c0).beginScale();
        ((Scalable) c1).beginScale();
        ScaleValueHolder s0 = ((ScaleValueHolder) c0);
        ScaleValueHolder s1 = ((ScaleValueHolder) c1);

        // copy the value of the fully shown child to the one about to appear
        if (this.scale == 0) {
            s1.setValue(s0.getValue());
        } else if (this.scale == 1) {
            s0.setValue(s1.getValue());
        }
        if (null != this.scaleListener) {
            // The listener receives the settled value from before the transition, not the current
            // scale.
            scaleListener.onScaleChanged(settledScale);
        }
    }

    public interface ScaleListener {

        void onScaleChanged(float scale);

        void onScaleSettled(float scale);
    }

    /**
     * Implemented by both children: beginScale is called at the start of each transition, then
     * setScale with each value between 0 and 1.
     */
    public interface Scalable {

        void setScale(float scale);

        void beginScale();
    }

    /**
     * Lets the switcher copy the shown child's value into the other and listen to each child's
     * change relay; a null relay is simply not subscribed.
     */
    public interface ScaleValueHolder<T> {

        T getValue();

        void setValue(T v);

        PublishSubject<T> getChangeRelay();
    }
}
