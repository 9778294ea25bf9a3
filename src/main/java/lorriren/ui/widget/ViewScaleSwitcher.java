/*
 * Switches between two stacked children using a factor from 0, where child 0 shows, to 1, where
 * child 1 shows. A pinch moves the live factor curFactor by the change in span, and on release an
 * animator snaps it to 0 or 1. Clicks in the children call scaleUp or scaleDown, which animate
 * across the whole range instead. Every start runs prepareScale, every frame pushes curFactor to
 * both children, and the end of the animation commits the value to factor and hides the covered
 * child.
 */
package lorriren.ui.widget;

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
     * Pixels of pinch span change that move the factor across its whole 0 to 1 range.
     */
    public static final float MOVE_UNIT = 400;

    /**
     * While false, touches are never intercepted from the children.
     */
    private boolean enable = false;
    /**
     * factor is the settled value and is written only when an animation ends. curFactor is the
     * live value the children see during a gesture or animation.
     */
    float factor, curFactor;
    private ScaleGestureDetector detector;
    OnScaleListener onScaleListener;

    private ValueAnimator.AnimatorUpdateListener myAnimatorUpdateListener;
    private Animator.AnimatorListener myAnimatorListener;

    private static final String TAG = "ViewScaleSwitcher";

    /**
     * Carries a position between the two children when a scale starts. A null itemClickEvent
     * leaves that child without a click-driven switch.
     */
    public interface IPositionTransformer<T> {
        T positionTo();
        void positionFrom(T t);
        PublishSubject<T> itemClickEvent();
    }

    public interface IScale {
        void onStartScale();

        // 缩放
        void onScale(float factor);
    }

    /**
     * onScaleStart gets the settled factor from before the change, and onScaleEnd gets the newly
     * settled one.
     */
    public interface OnScaleListener {
        void onScaleStart(float factor);

        void onScaleEnd(float factor);
    }

    public ViewScaleSwitcher (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new ScaleGestureDetector(context, this);
        myAnimatorUpdateListener = new ScaleUpdateListener(this);
        myAnimatorListener = new ScaleAnimatorListener(this);
    }

    public ViewScaleSwitcher(Context context) {
        this(context, null, 0);
    }

    public ViewScaleSwitcher (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    /**
     * Shrinking the span raises the factor: a span going from 600 to 560 adds 40/400 = 0.1. The
     * result is clamped to 0..1 before both children repaint.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // fall back to the current factor when the detector reports no previous span
        curFactor += (((detector.getPreviousSpan() == 0) ? curFactor : detector.getPreviousSpan()) - detector.getCurrentSpan()) / MOVE_UNIT;
        if (curFactor < 0) {
            curFactor = 0;
        } else if (curFactor > 1) {
            curFactor = 1;
        }
        invalidateChildren();
        return true;
    }

    /**
     * Starts the pinch from the settled factor, so the gesture continues from where the last
     * switch ended.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        curFactor = factor;
        prepareScale();

        return true;
    }

    /**
     * Snaps to the nearer end over 200 ms: 0.4 animates to 0, while 0.5 and above animate to 1.
     * The end listener then commits the factor.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (curFactor < 0.5) {
            ValueAnimator animator = ValueAnimator.ofFloat(curFactor, 0).setDuration(200);
            animator.addListener(myAnimatorListener);
            animator.addUpdateListener(myAnimatorUpdateListener);
            animator.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(curFactor, 1).setDuration(200);
            animator.addListener(myAnimatorListener);
            animator.addUpdateListener(myAnimatorUpdateListener);
            animator.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }

        // 捏合状态不能交给孩子处理
        if (event.getPointerCount() > 1) {
            // Also asks the parent chain not to intercept, so the pinch stays with this view.
            requestDisallowInterceptTouchEvent(true);
            return true;
        } else {
            requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The frame layout's own handling runs only if the scale detector does not consume the
        // event.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);

    }

    public void scaleUp() {
        // curFactor must be set to the starting end before prepareScale, which reads it to choose
        // the direction of the position handoff.
        curFactor = 0;
        prepareScale();

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addListener(myAnimatorListener);
        animator.addUpdateListener(myAnimatorUpdateListener);
        animator.start();
    }

    public void scaleDown() {
        curFactor = 1;
        prepareScale();

        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(300);
        animator.addListener(myAnimatorListener);
        animator.addUpdateListener(myAnimatorUpdateListener);
        animator.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires exactly two children that implement IScale. They are also cast to
        // IPositionTransformer without a check, so they must implement that too.
        if (getChildCount() != 2) {
            throw new IllegalStateException("children count of ViewScaleSwitcher must be 2");
        }

        if (!(getChildAt(0) instanceof IScale)) {
            throw new IllegalStateException("child of ViewScaleSwitcher must implement IScale interface");
        }

        if (!(getChildAt(1) instanceof IScale)) {
            throw new IllegalStateException("child of ViewScaleSwitcher must implement IScale interface");
        }

        // A click in child 0 scales up to child 1, and a click in child 1 scales back down.
        PublishSubject bottomEvent = ((IPositionTransformer) getChildAt(0)).itemClickEvent();
        if (bottomEvent != null) {
            bottomEvent.subscribe(new ScaleUpAction(this));
        }
        PublishSubject backEvent = ((IPositionTransformer) getChildAt(1)).itemClickEvent();
        if (backEvent != null) {
            backEvent.subscribe(new ScaleDownAction(this));
        }
    }

    final void invalidateChildren() {
        ((IScale) getChildAt(0)).onScale(curFactor);
        ((IScale) getChildAt(1)).onScale(curFactor);
    }

    @SuppressWarnings("unchecked")
    private void prepareScale() {
        View v1 = getChildAt(0);
        View v2 = getChildAt(1);
        // Visibility is posted rather than set, so it applies on a later main-loop pass, after the
        // children have been told the scale is starting.
        post(new ScaleVisibilityRunnable(this, v1, v2));
        ((IScale) v1).onStartScale();
        ((IScale) v2).onStartScale();
        IPositionTransformer itemView1 = (IPositionTransformer) v1;
        IPositionTransformer itemView2 = (IPositionTransformer) v2;
        // At factor 0 child 1 takes its position from child 0, and at 1 child 0 takes it from
        // child 1.
        if (curFactor == 0) {
            itemView2.positionFrom(itemView1.positionTo());
        } else if (curFactor == 1) {
            itemView1.positionFrom(itemView2.positionTo());
        }

        if (onScaleListener != null) {
            onScaleListener.onScaleStart(factor);
        }
    }
}
