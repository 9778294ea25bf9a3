/*
 * Draws a draggable bubble beside a RecyclerView. The bubble follows the list's scroll position,
 * and when dragged it jumps the list to the matching item and shows that item's year, month and
 * day. attachToRecyclerView binds the list and its FastScrollable adapter and registers a scroll
 * listener that moves the bubble; a drag removes that listener until release so the two paths
 * don't fight. Show and hide requests flow through a BehaviorSubject that is subscribed on attach
 * and cleared on detach. Scrolling or dragging slides the bubble in, and two seconds after the
 * last stop it slides out and the view goes GONE. Lists of 20 items or fewer never show it.
 */
package cn.lorriren.standard.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.Logger2;
import app.error.DebugException;
import app.res.color.ResId;
import app.res.color.ResLayout;
import app.anim.AnimatorBuilder;
import app.anim.AnimatorEndListener;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class FastScroller extends FrameLayout {
    public static final String TAG = "FastScroller";

    @BindView(ResId.bubble_stretch)
    public View bubbleStretch;
    @BindView(ResId.content)
    public View dateInfo;
    @BindView(ResId.month)
    public TextView tvMonth;
    @BindView(ResId.year)
    public TextView tvYear;
    @BindView(ResId.day)
    public TextView tvDay;
    @BindView(ResId.content_arrow)
    public View contentArrow;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * Dragging and showing stay off unless the adapter has more than this many items.
     */
    public final static int BUBBLE_SHOW_THRESHOLD = 20;

    public RecyclerView recyclerView;
    public FastScrollable adapter;
    /**
     * Distance from the bubble's top to the finger at ACTION_DOWN. It is subtracted on each move
     * so the bubble keeps its grab point.
     */
    public float offset;
    /**
     * Track height in pixels, the view height minus 20. The bubble top ranges from 0 to height
     * minus the bubble's own height.
     */
    public int height;
    /**
     * Starts with false, because toShow is still at its default when this initializer runs.
     * BehaviorSubject replays its latest value to each new subscriber.
     */
    public BehaviorSubject<Boolean> bubbleShowingSubject = BehaviorSubject.createDefault(this.toShow);
    /**
     * Bubble top as a fraction of the free track, 0 at the top and 1 at the bottom, reused after
     * layout changes.
     */
    public float currentBubbleLocation;
    /**
     * Time in milliseconds of the latest down or move, reset to 0 on release.
     */
    public long moveStay;

    public Runnable throttle = () -> {
    };
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public FastScroller(Context context) {
        super(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        // Inflates into this view and binds the child fields. The scroller starts GONE until a
        // show request arrives, and its children may draw outside their bounds.
        LayoutInflater.from(getContext()).inflate(ResLayout.layout_fast_scroller, this, true);
        ButterKnife.bind(this, this);
        setVisibility(GONE);
        setClipChildren(false);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Keeps the bubble at the same fraction of the track after a layout change. For
            // example, 0.5 of a new track of 900 puts it at 450 before clamping.
            moveBubbleTo(currentBubbleLocation * (height - bubbleStretch.getHeight()));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a view 1020 pixels tall gives a track of 1000.
        height = h;
        height = h - 20;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Asking the parent not to intercept from the first touch keeps ancestors such as the
            // list from taking over a drag of the bubble.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false lets the gesture pass through. The gesture is taken only when
                // the list is long enough and the touch lands within the bubble's vertical extent,
                // and only then do the move and up events below arrive.
                if (adapter.getItemCount() <= BUBBLE_SHOW_THRESHOLD
                        || !inRange(eventY, bubbleStretch.getY(), bubbleStretch.getY() + bubbleStretch.getHeight())) {
                    return false;
                }
                offset = eventY - bubbleStretch.getY();
                // Without this, each scroll caused by the drag would reposition the bubble from
                // the list's scroll proportion and fight the finger.
                removeOnScrollListener(onScrollListener);
                contentArrow.setVisibility(INVISIBLE);
                dateInfo.setVisibility(VISIBLE);
                adapter.onFastScrollStateChange(SCROLL_STATE_DRAGGING);
                moveStay = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveStay = System.currentTimeMillis();
                // The bubble moves first, the list then scrolls from the bubble's new position,
                // and the bubble stays marked as shown.
                moveBubbleTo(eventY - offset);
                scrollRecyclerView();
                notifyBubbleShowingState(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release restores the arrow, hides the date, re-adds the follow listener and
                // starts the hide countdown by sending false.
                moveStay = 0;
                contentArrow.setVisibility(VISIBLE);
                dateInfo.setVisibility(GONE);
                addOnScrollListener(onScrollListener);
                notifyBubbleShowingState(false);
                adapter.onFastScrollStateChange(SCROLL_STATE_IDLE);
                break;
        }

        return super.onTouchEvent(event);
    }

    public boolean toShow = false;

    /**
     * Stores toShow before emitting, so the delayed filter in the subscription sees the latest
     * request.
     */
    private void notifyBubbleShowingState(boolean toShow) {
        if (adapter.getItemCount() <= BUBBLE_SHOW_THRESHOLD) {
            return;
        }

        this.toShow = toShow;

        bubbleShowingSubject.onNext(toShow);
    }

    private void onBubbleShowingStateChange() {
        // Show requests are dropped when the list can't scroll either way. Each remaining value
        // runs showBubbleIfNeed, and after that only changes pass on. A change to false while
        // visible waits two seconds and is dropped if toShow has turned true in the meantime, so
        // any new scroll or drag cancels the hide. For example, true, true, false shows the bubble
        // once and hides it two seconds after the false.
        Disposable subs = bubbleShowingSubject
                .filter((Predicate<Boolean>) b -> !b || canShowScroller())
                .doOnNext(b -> showBubbleIfNeed())
                .distinctUntilChanged()
                .filter((Predicate<Boolean>) b -> !b && getVisibility() == VISIBLE)
                .delay(2, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter((Predicate<Boolean>) b -> !toShow && getVisibility() == VISIBLE)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) b -> {
                    // Translates the bubble along x between 0 and its own width over 300 ms, then
                    // posts the switch to GONE. The animator is kept so a later show can cancel
                    // it.
                    AnimatorBuilder translateAnimator = AnimatorBuilder.of(bubbleStretch);
                    translateAnimator.translationX(0, bubbleStretch.getWidth());
                    translateAnimator.interpolator = new AccelerateDecelerateInterpolator();
                    translateAnimator.duration = 300;
                    translateAnimator.endListener = new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            post(() -> setVisibility(GONE));
                        }
                    };
                    dismissAnimator = translateAnimator.start();
                }, (Consumer<Throwable>) Throwable::printStackTrace);

        compositeDisposable.add(subs);
    }

    public AnimatorSet dismissAnimator;

    private boolean canShowScroller() {
        // True when the content extends beyond either vertical edge.
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
    }

    private void showBubbleIfNeed() {
        // A running slide-out is cancelled before deciding whether to slide in.
        if (dismissAnimator != null && dismissAnimator.isRunning()) {
            dismissAnimator.cancel();
            dismissAnimator = null;
        }

        // Slides in from one bubble width to the right, only when a show is requested and the view
        // isn't already visible.
        if (toShow && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);

            AnimatorBuilder translateAnimator = AnimatorBuilder.of(bubbleStretch);
            translateAnimator.translationX(bubbleStretch.getWidth(), 0);
            translateAnimator.interpolator = new AccelerateDecelerateInterpolator();
            translateAnimator.duration = 300;
            translateAnimator.start();
        }
    }

    private void scrollRecyclerViewTo(float moveY) {
    }

    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // RecyclerView's own dragging state has the same value 1 as SCROLL_STATE_DRAGGING. So
            // the bubble shows while the list is dragged or settling, and the hide countdown
            // starts at idle.
            boolean show = newState == SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING;

            notifyBubbleShowingState(show);

            Logger2.debug(TAG, "onScrollStateChanged: " + show);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For example, a proportion of 0.25 on a 1000 pixel track with a 100 pixel bubble puts
            // the bubble top at 225.
            float proportion = computeVerticalScrollProportion(FastScroller.this.recyclerView);
            moveBubbleTo(proportion * (height - bubbleStretch.getHeight()));
        }
    };

    /**
     * Records which listeners this view has registered, so adding one twice or removing one that
     * is absent leaves the list unchanged.
     */
    public final List<RecyclerView.OnScrollListener> onScrollListeners = new ArrayList<>();

    public static float computeVerticalScrollProportion(RecyclerView recyclerView) {
        int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int verticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        int verticalScrollRange = recyclerView.computeVerticalScrollRange();

        // Divides the scrolled distance by the scrollable distance, so 0 is the top and 1 the
        // bottom. For example, offset 500, range 3000 and extent 1000 give 0.25.
        return (float) verticalScrollOffset / (verticalScrollRange - verticalScrollExtent);
    }

    private void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null && !onScrollListeners.contains(listener)) {
            onScrollListeners.add(listener);
            recyclerView.addOnScrollListener(listener);
        }
    }

    private void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null && onScrollListeners.contains(listener)) {
            onScrollListeners.remove(listener);
            recyclerView.removeOnScrollListener(listener);
        }
    }

    private void drag() {

    }

    private void moveBubbleTo(float y) {
        // Clamps into the track. With height 1000 and a 100 pixel bubble, 950 becomes 900 and the
        // stored fraction becomes 1.0.
        y = Math.min(Math.max(0, y), height - bubbleStretch.getHeight());
        bubbleStretch.setY(y);

        // Skipped when the bubble fills the track, where the divisor would be zero.
        if (height != bubbleStretch.getHeight()) {
            currentBubbleLocation = y / (height - bubbleStretch.getHeight());
        }
    }

    private void vibrateOnDrag() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    private void scrollRecyclerView() {
        if (adapter.getItemCount() < BUBBLE_SHOW_THRESHOLD) {
            return;
        }

        float moveY = bubbleStretch.getY();
        // Maps the bubble top to an adapter position, rounded and capped at the last item. For
        // example, a top of 450 on a 900 pixel track with 101 items gives 0.5 × 101 + 0.5 = 51.
        float factor = moveY / (height - bubbleStretch.getHeight());
        int position = (int) (factor * adapter.getItemCount() + 0.5f);
        position = Math.min(position, adapter.getItemCount() - 1);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Puts that item at the top of the list; any other layout manager type throws.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            throw new IllegalStateException("Unknown layoutManager: " + layoutManager);
        }

        // The labels come from the adapter's bubble for that same position.
        dateInfo.setVisibility(VISIBLE);
        IDateBubble bubble = adapter.getBubbleFromSection(position);
        tvYear.setText(bubble.getYear());
        tvMonth.setText(bubble.getMonth());
        tvDay.setText(bubble.getDay());
    }

    private boolean inRange(float value, float start, float end) {
        return value >= start && value <= end;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscribes on every attach, and the BehaviorSubject delivers its current value first.
        onBubbleShowingStateChange();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // clear disposes the subscription but keeps the composite usable for the next attach.
        compositeDisposable.clear();
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // The adapter must already be set and must implement FastScrollable; otherwise
        // DebugException.fail is called and nothing is attached.
        if (recyclerView.getAdapter() == null) {
            DebugException.fail("RecyclerView.setAdapter should be called before");
        } else if (!(recyclerView.getAdapter() instanceof FastScrollable)) {
            DebugException.fail("RecyclerView.Adapter should implements interface MosaicFastScrollable");
        } else {
            if (this.recyclerView != null) {
                // Runs while this.recyclerView still points at the previous list, so the listener
                // is removed from that list before switching.
                removeOnScrollListener(onScrollListener);
            }
            this.recyclerView = recyclerView;
            adapter = (FastScrollable) recyclerView.getAdapter();
            addOnScrollListener(onScrollListener);
        }
    }
}
