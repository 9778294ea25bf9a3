/*
 * A vertical layout that wraps one RecyclerView and a header view hidden above it by a negative
 * top margin, and turns a downward pull at the top of the list into a refresh gesture. Touch moves
 * are intercepted only when the list is at its top or the header is already showing. They then
 * pass through a damping factor into an offset that moves header and list together. Releasing past
 * the header height, or calling startRefresh, animates the offset to headerHeight and enters
 * REFRESHING, and stopRefresh animates it back to zero. Every state change goes through setState,
 * which enforces the allowed transitions and notifies the RefreshCallback.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method first asks PatchProxy whether a replacement is registered on changeRedirect for its
 * id; if so, it forwards the same arguments there and returns without running the body below.
 */
public class Pull2RefreshLayout extends LinearLayout {
    private RecyclerView recyclerView;
    private View headerView;
    private ValueAnimator animator;

    /**
     * Y of the last ACTION_DOWN seen while intercepting; MOVE events are compared against it to
     * tell a pull down from a push up.
     */
    private float downY;
    /**
     * Y of the previous event handled, so each ACTION_MOVE in onTouchEvent applies only the
     * distance moved since then.
     */
    private float lastY;
    /**
     * Current translation of header and list in pixels, never below zero; reaching headerHeight is
     * what lets a release start a refresh.
     */
    private float offset;

    /**
     * Receives each state transition with both the new and previous value, and a 0 to 100 pull
     * progress while in DRAGGING.
     */
    public static interface RefreshCallback {
        void onStateChanged(int state, int oldState);

        void onProgress(int progress);
    }

    // state
    public static final int
            IDLE = 1,
            DRAGGING = 2,
            PULLED = 3,
            REFRESHING = 4,
            FINISHED = 5;

    /**
     * Starts in IDLE; FINISHED is terminal because setState ignores every change once it is
     * reached.
     */
    private int state = IDLE;

    /**
     * Pull distance that counts as a full pull, and also the resting offset while refreshing.
     */
    private int headerHeight;

    public Pull2RefreshLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public Pull2RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public Pull2RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public Pull2RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(LinearLayout.VERTICAL);
    }

    private RefreshCallback refreshCallback;

    /**
     * Inserts the header as the first child with a top margin of minus its height, so at offset 0
     * it sits fully above the list and at offset headerHeight it is fully revealed. It must be
     * called before any drag or startRefresh, because setTrans translates headerView directly.
     */
    public void addHeader(View headerView, int headerHeight) {
        if (PatchProxy.isSupport(
                new Object[]{headerView, new Integer(headerHeight)}, this,
                changeRedirect, false, 16084, new Class[]{View.class, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{headerView, new Integer(headerHeight)}, this,
                    changeRedirect, false, 16084, new Class[]{View.class,
                            Integer.TYPE}, Void.TYPE);
            return;
        }

        this.headerView = headerView;
        this.headerHeight = headerHeight;

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Only acts from IDLE: it passes through DRAGGING, so the callback sees rising progress during
     * the animation before its end moves to REFRESHING.
     */
    public void startRefresh() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeRedirect, false, 16085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false,
                    16085, new Class[0], Void.TYPE);
            return;
        }

        if (state == IDLE) {
            setState(DRAGGING);
            animateToRefresh();
        }
    }

    /**
     * Ignored unless REFRESHING. Success returns to IDLE so a new pull can start; failure ends in
     * FINISHED, after which the header can still be dragged but no refresh begins again.
     */
    public void stopRefresh(boolean success) {
        if (PatchProxy.isSupport(new Object[]{
                new Byte(success ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 16086,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this,
                    changeRedirect, false, 16086, new Class[]{Boolean.TYPE},
                    Void.TYPE);
            return;
        }

        if (state == REFRESHING) {
            animateBack(success ? IDLE : FINISHED);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeRedirect, false, 16087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false,
                    16087, new Class[0], Void.TYPE);
            return;
        }

        super.onFinishInflate();

        // The layout must declare exactly one child, a RecyclerView; anything else throws here.
        if (getChildCount() == 0) {
            throw new RuntimeException("no recyclerView child found");
        }

        if (getChildCount() > 1 || !(getChildAt(0) instanceof RecyclerView)) {
            throw new RuntimeException("only one child of RecyclerView is allowed");
        }

        recyclerView = (RecyclerView) getChildAt(0);

        // Forces the list to MATCH_PARENT height, writing the params back only when they differ.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerView.setLayoutParams(layoutParams);
        }

        // Restores the header when a refresh is still running but its offset was pushed to zero.
        // For example, the user pushes up during REFRESHING, the offset drops to 0 and setState
        // ignores DRAGGING, and the release calls animateBack(REFRESHING). Once the list later
        // stops scrolling at its top, this listener animates the header back to headerHeight.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView,
                                new Integer(newState)}, this,
                        changeRedirect, false, 16099, new Class[]{
                                RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView,
                            new Integer(newState)}, this, changeRedirect, false,
                            16099, new Class[]{RecyclerView.class, Integer.TYPE},
                            Void.TYPE);
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(-1)
                            && state == REFRESHING
                            && offset == 0.0f) {
                        animateToRefresh();
                    }
                }
            }
        });
    }

    /**
     * Claims the gesture from the list in two cases below, and swallows every event while an
     * animation runs so a drag cannot fight the animator.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this,
                changeRedirect, false, 16088, new Class[]{MotionEvent.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event},
                    this, changeRedirect, false, 16088, new Class[]{
                            MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        if (isAnimating()) {
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            float motionY = event.getY();
            // pulling down while the list is already at its top
            if (motionY > downY && !recyclerView.canScrollVertically(-1)) {
                // lastY is seeded here because onTouchEvent does not receive the DOWN that the
                // list consumed, so its first MOVE measures from this intercept point.
                lastY = motionY;
                return true;
            }

            // Pushing up while the header is showing also belongs to this layout, so the header
            // retracts before the list scrolls.
            if (motionY < downY && offset > 0) {
                lastY = motionY;
                return true;
            }
            break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this,
                changeRedirect, false, 16089, new Class[]{MotionEvent.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event},
                    this, changeRedirect, false, 16089, new Class[]{
                            MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        if (isAnimating()) {
            return true;
        }

        // Reached for events after interception, or for the whole gesture when no child took the
        // DOWN; returning true keeps the rest of the gesture here.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // A release or cancel at or past the full header height starts refreshing unless the
            // state is FINISHED. Otherwise the header retracts, keeping REFRESHING if a refresh is
            // running and otherwise aiming for IDLE, which setState drops in FINISHED.
            if (offset >= headerHeight && state != FINISHED) {
                animateToRefresh();
            } else {
                animateBack(state == REFRESHING ? REFRESHING : IDLE);
            }
            break;

        case MotionEvent.ACTION_MOVE:
            float motionY = event.getY();
            // Example: the finger moves 100 px down between events and setTransLazy adds 30 px, so
            // with headerHeight 150 about 500 px of finger travel reaches PULLED.
            float diff = motionY - lastY;
            setTransLazy(diff);
            lastY = motionY;
            // During REFRESHING this changes nothing, since setState allows only IDLE or FINISHED
            // from there.
            setState(offset >= headerHeight ? PULLED : DRAGGING);
            updateProgress();
            break;
        }
        return true;
    }

    /**
     * Repeated values are dropped without a callback, and the callback receives new and old state
     * only after the field is updated.
     */
    private void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)},
                this, changeRedirect, false, 16090, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this,
                    changeRedirect, false, 16090, new Class[]{Integer.TYPE},
                    Void.TYPE);
            return;
        } 

        if (state == this.state) {
            return;
        }

        if (this.state == FINISHED) {
            return; // 结束后不再改变状态
        }

        if (this.state == REFRESHING && state != FINISHED && state != IDLE) { // 刷新阶段只能变为结束或空闲状态
            return;
        }

        int oldState = this.state;
        this.state = state;

        if (refreshCallback != null) {
            refreshCallback.onStateChanged(this.state, oldState);
        }
    }

    private void updateProgress() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeRedirect, false, 16091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false,
                    16091, new Class[0], Void.TYPE);
            return;
        }

        // Example: offset 45 with headerHeight 150 reports 30; any offset past headerHeight is
        // capped at 100.
        if (state == DRAGGING && refreshCallback != null) {
            int percentage = (int) (offset / headerHeight * 100);
            refreshCallback.onProgress(Math.min(100, percentage));
        }
    }

    /**
     * Applies 30 percent of the finger movement to the current offset in either direction; a
     * negative y shrinks it and setTrans clamps at zero.
     */
    private void setTransLazy(float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(y)}, this,
                changeRedirect, false, 16092, new Class[]{Float.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(y)}, this,
                    changeRedirect, false, 16092, new Class[]{Float.TYPE},
                    Void.TYPE);
            return;
        }

        float translateY = offset + y * 0.3f; // 0.3 incremental decelerate
        setTrans(translateY);
    }

    private void setTrans(float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(y)}, this,
                changeRedirect, false, 16093, new Class[]{Float.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(y)}, this,
                    changeRedirect, false, 16093, new Class[]{Float.TYPE},
                    Void.TYPE);
            return;
        }

        // Clamping keeps the header from rising past its hidden position and the list from moving
        // up; both views move by the same amount, so the header stays attached to the top of the
        // list.
        offset = Math.max(0f, y);
        headerView.setTranslationY(offset);
        recyclerView.setTranslationY(offset);
    }

    private boolean isAnimating() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeRedirect, false, 16094, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeRedirect, false, 16094, new Class[0],
                    Boolean.TYPE)).booleanValue();
        }

        // isStarted stays true from start until the animator ends or is cancelled, which both
        // touch methods use to swallow input.
        return animator != null && animator.isStarted();
    }

    /**
     * Animates offset from its current value to 0 and requests the given state when it ends,
     * subject to setState's rules.
     */
    private void animateBack(final int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)},
                this, changeRedirect, false, 16095, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this,
                    changeRedirect, false, 16095, new Class[]{Integer.TYPE},
                    Void.TYPE);
            return;
        }

        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise apply the old animation's target state.
        if (isAnimating()) {
            animator.removeAllListeners();
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(offset, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(this::onBackAnimationUpdate);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation},
                        this, changeRedirect, false, 16100,
                        new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this,
                            changeRedirect, false, 16100,
                            new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                setState(state);
            }
        });

        animator.start();
    }

    /**
     * Each frame moves header and list to the animated offset; progress is reported only while
     * state is still DRAGGING.
     */
    final void onBackAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        setTrans(value);
        updateProgress();
    }

    /**
     * Animates offset to headerHeight and enters REFRESHING at the end; setState allows that from
     * IDLE, DRAGGING or PULLED, treats it as a no-op in REFRESHING and ignores it in FINISHED.
     */
    private void animateToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeRedirect, false, 16096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false,
                    16096, new Class[0], Void.TYPE);
            return;
        }

        // Same cancellation as in animateBack, so the replaced animator's end listener cannot
        // fire.
        if (isAnimating()) {
            animator.removeAllListeners();
            animator.cancel();
        }

        // Starts from the current offset, so a release at 200 px with headerHeight 150 animates
        // down to 150 rather than starting from zero.
        animator = ValueAnimator.ofFloat(offset, headerHeight);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(this::onRefreshAnimationUpdate);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation},
                        this, changeRedirect, false, 16101,
                        new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this,
                            changeRedirect, false, 16101,
                            new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                setState(REFRESHING);
            }
        });

        animator.start();
    }

    /**
     * Same per-frame work as onBackAnimationUpdate; during startRefresh the state is DRAGGING, so
     * the callback sees progress climb to 100.
     */
    final void onRefreshAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        setTrans(value);
        updateProgress();
    }

    /**
     * Static, so one redirect object applies to every instance of this layout.
     */
    public static ChangeQuickRedirect changeRedirect;
}
