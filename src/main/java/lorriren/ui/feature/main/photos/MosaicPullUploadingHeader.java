/*
 * Wraps a RecyclerView (its first child) and turns a downward drag at the top of that list into a
 * damped pull that slides a separate contentView down. On release, the view is animated either to
 * the refresh position or back to rest. onInterceptTouchEvent decides when to take a gesture from
 * the list, and onTouchEvent turns finger movement into translation and a state; on release
 * animateRefresh or animateCollapse takes over. These share translation, state, lastY and a single
 * animator, and every state change, progress value and refresh request goes out through the
 * optional RefreshCallback. Touch handling stays inert until contentView is set from outside,
 * since nothing here assigns it.
 */
package lorriren.ui.feature.main.photos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.Logger2;
import lorriren.presentation.widget.mosaic.MosaicView;

public class MosaicPullUploadingHeader extends LinearLayout {
    /**
     * Robust patch hook: each method below first asks PatchProxy whether a patch is registered for
     * it through this field, and if so runs that patch instead of its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Integer states for the pull gesture; state starts at STATE_IDLE and only updateState changes
     * it afterwards.
     */
    public static class STATE {

        public static final int STATE_IDLE = 1;
        public static final int STATE_PULL_DOWN = 2;
        public static final int STATE_REFRESH = 3;
        public static final int STATE_REFRESHING = 4;
        public static final int STATE_PULL_UP = 5;
        public static final int STATE_COLLAPSE_ALL = 6;
    }

    private int state = STATE.STATE_IDLE;
    /**
     * Current downward offset of contentView in pixels; setTrans keeps it at 0 or above.
     */
    private float translation;
    /**
     * Y of the last ACTION_DOWN, used only by the interception test to measure distance against
     * touchSlop and to tell the drag direction.
     */
    private float downY;
    /**
     * Y of the previous handled event; onTouchEvent takes its delta from here, so interception
     * sets it at the moment the gesture is taken.
     */
    private float lastY;
    /**
     * Pixel distance a finger must travel before a drag counts as a pull.
     */
    private int touchSlop;
    /**
     * The one translation animation; starting a new one cancels the old one after stripping its
     * listeners.
     */
    private ValueAnimator animator;
    /**
     * Set in onFinishInflate; its scroll position, top-of-list check and choice mode gate the
     * gesture.
     */
    private RecyclerView recyclerView;

    private RefreshCallback refreshCallback;
    /**
     * The view that actually moves; it is public and never assigned in this class, so both touch
     * handlers return false until some caller sets it.
     */
    public View contentView;
    /**
     * Offset at which a drag counts as STATE_REFRESH and where animateRefresh settles; it is also
     * the divisor for the progress percent.
     */
    private int pullThreshold;
    /**
     * onStateChanged receives the new state first and the old one second, onProgress fires only in
     * STATE_PULL_DOWN or STATE_PULL_UP with a value capped at 100, and onRefresh fires when the
     * refresh animation ends.
     */
    public interface RefreshCallback {
        void onRefresh(); // STATE.STATE_REFRESHING

        void onStateChanged(int cur, int old);

        void onProgress(int state, int progress);
    }

    /**
     * Every constructor does the same setup: vertical orientation and touchSlop from the platform
     * ViewConfiguration, which scales it for screen density.
     */
    public MosaicPullUploadingHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MosaicPullUploadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MosaicPullUploadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MosaicPullUploadingHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Maps straight onto setEnabled; when disabled, both touch handlers return false, so the list
     * receives every event and no pull can start.
     */
    public void setEnabledPulled(boolean value) {

        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 12369, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 12369, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        if (value) {
            setEnabled(true);

        } else setEnabled(false);
    }

    /**
     * Replaces the single listener; null is allowed because every call site checks for it.
     */
    public void setRefreshCallback(RefreshCallback callback) {
        if (refreshCallback != callback) refreshCallback = callback;
    }


    /**
     * A header with no children throws, and a first child that is not a RecyclerView fails at the
     * cast.
     */
    @Override
    public void onFinishInflate() {

        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12372, new Class[0], Void.TYPE);
            return;
        }

        super.onFinishInflate();
        int count = getChildCount();
        if (count == 0) {
            throw new RuntimeException("no recyclerView child found");
        }
        recyclerView = (RecyclerView) getChildAt(0);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, quickRedirect, false, 12373, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, quickRedirect, false, 12373, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        // Leaves the gesture to the list when pulling is off, a view is missing, the list is a
        // MosaicView in choice mode, or the list reports a positive scrollY.
        if (!isEnabled() || recyclerView == null || contentView == null || (recyclerView instanceof MosaicView && ((MosaicView) recyclerView).isChoiceMode()) || recyclerView.getScrollY() > 0)
            return false;

        // While an animation runs the header takes every event, so the list cannot scroll under a
        // moving header.
        if (isAnimating()) return true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // DOWN is only recorded, not intercepted, so the list still receives it and taps
                // keep working.
                downY = ev.getY();
                return false;
            }

            case MotionEvent.ACTION_MOVE: {

                // The gesture is taken once the finger has moved down at least touchSlop pixels
                // and the list cannot scroll further up; with a slop of 8, a move from 100 to 110
                // qualifies at the top of the list.
                float curY = ev.getY();
                // 下拉超过滑动阈值且列表已到顶部
                if (Math.abs(curY - downY) >= touchSlop && curY > downY && !recyclerView.canScrollVertically(-1)) {
                    lastY = curY;
                    return true;
                }

                // 正在折叠
                if (curY < downY && translation > 0) {
                    // An upward move is also taken while the header is still pulled out, so the
                    // user can push it back.
                    lastY = curY;
                    return true;
                }
                // Any other move, including a downward one shorter than the slop, stays with the
                // list.
                return false;

            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false, 12374, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect, false, 12374, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        if (!isEnabled() || recyclerView == null || contentView == null || recyclerView.getScrollY() > 0)
            return false;

        // Events during an animation are consumed and ignored so a drag cannot fight the animator.
        if (isAnimating()) return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Each move adds 30 percent of the finger's travel since the last event: a 50
                // pixel drag down moves the header 15 pixels.
                float curY = event.getY();
                setTransLazy(curY - lastY);
                // At or past pullThreshold the state is STATE_REFRESH; otherwise the direction of
                // this step decides, and a step with no vertical change counts as STATE_PULL_UP.
                // updateState may still refuse the change.
                updateState(translation >= pullThreshold ? STATE.STATE_REFRESH : curY > lastY ? STATE.STATE_PULL_DOWN : STATE.STATE_PULL_UP);
                notifyProgress();
                // lastY moves only after the delta is used, so each event adds just its own
                // distance.
                lastY = curY;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                animateRefresh();
                // A release while moving up collapses the header to STATE_IDLE; any other state
                // runs the refresh animation toward pullThreshold.
                if (state == STATE.STATE_PULL_UP || state == STATE.STATE_COLLAPSE_ALL)
                    animateCollapse(state == STATE.STATE_REFRESHING
                            ? STATE.STATE_REFRESHING : STATE.STATE_IDLE);
                else
                    animateRefresh();
                return true;
            }
        }
        // Other actions, such as extra pointers, are still consumed.
        return true;
    }

    /**
     * Every state change passes through here; each attempt is logged, then applied and sent to the
     * callback unless refused.
     */
    private void updateState(int newState) {
        if (PatchProxy.isSupport(new Object[]{newState}, this, quickRedirect, false, 12375, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newState}, this, quickRedirect, false, 12375, new Class[]{int.class}, Void.TYPE);
            return;
        }

        Logger2.log("EP_MosUploadHeader", "curState is " + state + " tryUpdateState " + newState);
        // A change is refused when the state is unchanged, or when the header is in
        // STATE_COLLAPSE_ALL, so nothing leaves that state. While refreshing, only
        // STATE_COLLAPSE_ALL, STATE_IDLE or STATE_PULL_UP are accepted, so pulling further during
        // a refresh keeps STATE_REFRESHING.
        if (newState == state || state == STATE.STATE_COLLAPSE_ALL ||
                (state == STATE.STATE_REFRESHING && newState != STATE.STATE_COLLAPSE_ALL && newState != STATE.STATE_IDLE && newState != STATE.STATE_PULL_UP)) {
            return;
        }
        int old = state;
        state = newState;
        if (refreshCallback != null) {
            refreshCallback.onStateChanged(state, old);
        }
    }

    /**
     * Percent is translation times 100 over pullThreshold, truncated by the int cast and capped at
     * 100: 90 of 120 gives 75, and anything past the threshold gives 100. Nothing is sent in other
     * states, including STATE_REFRESH.
     */
    private void notifyProgress() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12376, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12376, new Class[0], Void.TYPE);
            return;
        }

        if ((state == STATE.STATE_PULL_DOWN || state == STATE.STATE_PULL_UP) && refreshCallback != null) {
            refreshCallback.onProgress(state, Math.min(100, (int) (translation / pullThreshold * 100)));
        }
    }

    /**
     * Applies the 0.3 damping to a raw finger delta and hands the summed offset to setTrans.
     */
    private void setTransLazy(float move) {
        if (PatchProxy.isSupport(new Object[]{new Float(move)}, this, quickRedirect, false, 12377, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(move)}, this, quickRedirect, false, 12377, new Class[]{float.class}, Void.TYPE);
            return;
        }

        setTrans(translation + 0.3F * move);
    }

    /**
     * Clamps the offset at 0 so contentView never rises above rest, makes it visible if it was
     * not, and then moves it.
     */
    private void setTrans(float trans) {
        if (PatchProxy.isSupport(new Object[]{new Float(trans)}, this, quickRedirect, false, 12378, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(trans)}, this, quickRedirect, false, 12378, new Class[]{float.class}, Void.TYPE);
            return;
        }

        translation = Math.max(0.0F, trans);
        if (contentView != null) {
            if (contentView.getVisibility() != VISIBLE) contentView.setVisibility(VISIBLE);
            contentView.setTranslationY(translation);
        }
    }

    /**
     * isStarted stays true from start() until the animator ends or is cancelled; during that
     * window the touch handlers swallow events.
     */
    private boolean isAnimating() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12379, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12379, new Class[0], Boolean.TYPE);
        }
        return animator != null && animator.isStarted();
    }

    /**
     * Slides contentView from its current offset back to 0 with the default duration and an
     * accelerate-decelerate curve, then requests targetState when the animation ends.
     */
    private void animateCollapse(int targetState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetState)}, this, quickRedirect, false, 12380, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetState)}, this, quickRedirect, false, 12380, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise run the old state change or onRefresh.
        if (isAnimating()) {
            animator.removeAllListeners();
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(translation, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new HeaderTransUpdateListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, 12384, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, 12384, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // updateState can refuse this, for example when the header is already in that
                // state.
                updateState(targetState);
            }
        });
        animator.start();

    }

    /**
     * Feeds one animated value into setTrans and reports progress, so in a pull state the callback
     * sees the percent fall as the header collapses.
     */
    final void onCollapseUpdate(ValueAnimator animation) {
        setTrans((float) animation.getAnimatedValue());
        notifyProgress();
    }

    /**
     * Moves contentView from its offset to pullThreshold, downward if the release was short of it
     * and upward if past it. Once there, it requests STATE_REFRESHING and asks the callback to
     * refresh.
     */
    private void animateRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12381, new Class[0], Void.TYPE);
            return;
        }

        if (isAnimating()) {
            animator.removeAllListeners();
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(translation, pullThreshold);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new HeaderRefreshUpdateListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, 12385, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, 12385, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // Shows contentView at the start in case it was hidden before any setTrans call.
                if (contentView != null) {
                    contentView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, 12386, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, 12386, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // When the change is accepted, onStateChanged runs before onRefresh.
                updateState(STATE.STATE_REFRESHING);
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
            }
        });
        animator.start();

    }

    /**
     * Progress keeps reporting during this animation because STATE_REFRESHING is requested only
     * when it ends.
     */
    final void onRefreshUpdate(ValueAnimator animation) {
        setTrans((float) animation.getAnimatedValue());
        notifyProgress();
    }
}
