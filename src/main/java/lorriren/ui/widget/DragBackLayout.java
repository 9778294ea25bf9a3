/*
 * Hosts one content child that slides in from the right on first draw and can be dragged right to
 * dismiss, with a gradient shadow drawn along its left edge. dispatchTouchEvent() watches each
 * gesture and, once the movement exceeds dragTriggerRange and is mostly horizontal, starts
 * intercepting and hands the first child to a ViewDragHelper. On release the child settles either
 * back to 0 or off the right edge; reaching idle after the latter, or calling
 * finishWithAnimation(), fades the shadow and then notifies the OnFinishListener. Setup happens in
 * onFinishInflate(), so it runs when the layout is inflated.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class DragBackLayout extends ViewGroup {

    ViewDragHelper viewDragHelper;
    private boolean interceptTouchEvent = false;

    /**
     * Set when a release settles the child off-screen; once the drag turns idle the callback runs
     * shadowFinish() and clears it.
     */
    boolean finishMark = false;

    private ViewDragHelperCallBack callBack;

    /**
     * True from ACTION_DOWN until the first move beyond dragTriggerRange decides the direction, so
     * each gesture is judged only once.
     */
    private boolean judgeGestureMark = false;

    boolean isFirstTime = true;

    private Paint shadowPaint;
    private Scroller shadowScroller;

    private ViewTreeObserver viewTreeObserver;

    private float xBuf = -1;
    private float yBuf = -1;

    /**
     * Distance in touch-coordinate pixels either axis must move from the down point before the
     * gesture is judged.
     */
    private int dragTriggerRange = 50;

    /**
     * Extra view added in init(); onMeasure() and onLayout() skip it.
     */
    private View shadow;


    public DragBackLayout(Context context) {
        super(context);
    }

    public DragBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setDragTriggerRange(int dragTriggerRange) {
        this.dragTriggerRange = dragTriggerRange;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Children always get the event first; the gesture tracking below only decides whether
        // later events are intercepted.
        super.dispatchTouchEvent(event);

        if (xBuf > 0) {

        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            judgeGestureMark = true;
            xBuf = event.getX();
            yBuf = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (judgeGestureMark && xBuf > 0) {
                // For example, with the default range of 50, a move of dx 60 and dy 20 is judged
                // horizontal and starts the drag, while dx 20 and dy 60 leaves the children
                // scrolling.
                if (Math.abs(event.getX() - xBuf) > dragTriggerRange || Math.abs(event.getY() - yBuf) > dragTriggerRange) {
                    if (Math.abs(event.getX() - xBuf) > Math.abs(event.getY() - yBuf)) {
                        interceptTouchEvent = true;

                        if (getChildCount() > 0) {
                            // Capturing explicitly lets the helper start dragging the first child
                            // from the current pointer without waiting for its own slop check.
                            viewDragHelper.captureChildView(getChildAt(0), 0);
                        }

                    } else {
                        interceptTouchEvent = false;
                    }
                    judgeGestureMark = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            interceptTouchEvent = false;
        }

        // Returning true for every event keeps this layout receiving the rest of each gesture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper is always fed the event so it keeps tracking pointer state, but the decision
        // comes from interceptTouchEvent set in dispatchTouchEvent().
        viewDragHelper.shouldInterceptTouchEvent(ev);
        return interceptTouchEvent;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Continues any settle started by settleCapturedViewAt(); the unconditional invalidate
        // keeps frames coming so the shadow follows the child.
        if (viewDragHelper != null) {
            viewDragHelper.continueSettling(true);
        }
        invalidate();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Slides the first child off to the right in 100 ms, then shadowFinish() fades the shadow and
     * notifies the listener; nothing happens when there is no child.
     */
    public void finishWithAnimation(){

        if(getChildCount() > 0){
            ObjectAnimator animator = ObjectAnimator.ofFloat(getChildAt(0), "translationX", 0f, getWidth() );
            animator.setDuration(100);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shadowFinish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }


    /**
     * Setter used by the "topAlpha" ObjectAnimator in shadowFinish(); onDraw() reads the value
     * into the gradient on the next frame.
     */
    public void setTopAlpha(int topAlpha) {
        this.topAlpha = topAlpha;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child except the shadow gets this layout's own measure specs, so the content fills
        // the layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); ++i) {
            if (getChildAt(i) != shadow) {
                getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // default leastFinishWidth to half the width
        if (leastFinishWidth == 0) {
            leastFinishWidth = getWidth() / 2;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Non-shadow children fill the whole layout; dragging moves them by changing their
        // position rather than by relayout.
        for (int i = 0; i < getChildCount(); ++i) {
            if (getChildAt(i) != shadow) {
                getChildAt(i).layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getChildCount() > 0) {
            colors[1] = Color.argb(topAlpha, 0, 0, 0);
            // The gradient runs from transparent to black at topAlpha, ending at the child's
            // current left edge, so the shadow trails the child as it is dragged or animated.
            shadowPaint.setShader(new LinearGradient(getChildAt(0).getX() - shadowWidth, 0, getChildAt(0).getX(), 0, colors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(getChildAt(0).getX() - shadowWidth, 0, getChildAt(0).getX(), getChildAt(0).getHeight(), shadowPaint);
        }
    }

    /**
     * Slides the first child in from the right edge to 0 over 100 ms, decelerating; the pre-draw
     * listener in init() calls it once.
     */
    final void startAnimation() {

        if (getChildCount() > 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(getChildAt(0), "translationX", getWidth(), 0);
            animator.setDuration(100);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

    }

    final void shadowFinish() {
        // Starts from 68, the same value as TOP_ALPHA_STATIC, and only then calls the finish
        // listener once the shadow has faded out.
        ObjectAnimator animator = ObjectAnimator.ofInt(DragBackLayout.this, "topAlpha", 68, 0);
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void init() {
        callBack = new ViewDragHelperCallBack();
        viewDragHelper = ViewDragHelper.create(this, 1.0f, callBack);

        // init leastFinishWidth
        leastFinishWidth = getWidth() / 2;

        shadow = new View(getContext());
        shadow.setBackgroundColor(Color.parseColor("#88123456"));
        this.addView(shadow);

        // A ViewGroup skips onDraw() by default, and the shadow gradient is drawn there.
        setWillNotDraw(false);

        shadowPaint = new Paint(Color.BLACK);
        shadowScroller = new Scroller(getContext());

        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // The flag limits the slide-in to the first pre-draw pass; later passes only let
                // the draw proceed.
                if (isFirstTime) {

                    DragBackLayout.this.startAnimation();
                    isFirstTime = false;
                }

                return true;
            }
        });
    }

    class ViewDragHelperCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured, although dispatchTouchEvent() only ever captures child 0.
            return true;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            // Idle after a settle toward the right edge means the child has left the screen, so
            // the dismiss sequence runs once.
            if (state == ViewDragHelper.STATE_IDLE) {
                if (finishMark) {
                    shadowFinish();
                    finishMark = false;
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            invalidate();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // A release past leastFinishWidth or faster than closeSpeed in pixels per second
            // rightward dismisses; e.g. with width 1080 and the half-width default of 540,
            // releasing at x 600 settles to 1080.
            if (releasedChild.getX() > leastFinishWidth || xvel > closeSpeed) {
                viewDragHelper.settleCapturedViewAt(getWidth(), 0);
                finishMark = true;

            } else {
                viewDragHelper.settleCapturedViewAt(0, 0);
            }
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            // Limits the child to between 0 and its own width, so it can only move right and no
            // further than fully off-screen.
            if (left < 0) {
                left = 0;
            } else if (left >= child.getWidth()) {
                left = child.getWidth();
            }
            return left;
        }
    }

    /**
     * Shadow alpha at rest; shadowFinish() fades it from this value to 0.
     */
    private static final byte TOP_ALPHA_STATIC = 0x44;
    private int shadowWidth = 50;
    private int topAlpha = TOP_ALPHA_STATIC;
    /**
     * Index 0 stays transparent while index 1 is rebuilt from topAlpha on every draw.
     */
    private int colors[] = {Color.argb(0, 0, 0, 0), Color.argb(topAlpha, 0, 0, 0)};

    /**
     * Velocity threshold for dismissing on release, compared with the helper's horizontal release
     * velocity.
     */
    int closeSpeed = 20;
    int leastFinishWidth = 0; //see init()

    OnFinishListener onFinishListener = null;
}
