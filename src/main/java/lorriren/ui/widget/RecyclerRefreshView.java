/*
 * LinearLayout wrapper that adds pull-up-to-load-more to a RecyclerView placed as its first child.
 * Once the list shows its last item and the finger moves up, touches are intercepted and the
 * layout scrolls itself to reveal a footer, whose ProgressState switches label and progress as the
 * pull deepens. On release, a full pull starts a load through OnLoadMoreListener, and any other
 * state animates the footer away with a Scroller. resetLoadMore and attachRecyclerView end a load;
 * the latter also scrolls the list by the amount the footer retracts.
 */
package lorriren.ui.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.R;

public class RecyclerRefreshView extends LinearLayout {
    /**
     * Pull distance, in pixels, at which the footer counts as fully revealed and release triggers
     * a load.
     */
    private static final int pullFooterHeight = App.a().getResources().getDimensionPixelOffset(R.dimen.pull_refresh_footer_height);
    ProgressState progressState;
    private Scroller scroller;
    private int lastTouchY;
    private Context context;
    private int footerHeight = pullFooterHeight;
    private boolean pullEnabled = false;
    /**
     * Current upward scroll of this layout in pixels; non-zero means the footer is at least partly
     * shown.
     */
    private int scrollOffset = 0;
    /**
     * Last offset already passed to the attached RecyclerView, so computeScroll can forward only
     * the change since the previous frame.
     */
    private int lastScrollOffset;
    private View footerView;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;

    public RecyclerRefreshView(Context context) {
        super(context);
        this.context = context;
        scroller = new Scroller(this.context);
    }

    public RecyclerRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(this.context);
    }

    public void resetLoadMore() {
        if (progressState != null) {
            progressState.setState(1);
            animateBack();
        }
    }

    /**
     * Only acts when the footer exists; the list then scrolls forward in step with the retracting
     * footer until the animation reaches zero.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        if (progressState != null) {
            progressState.setState(4);
            this.recyclerView = recyclerView;
            lastScrollOffset = scrollOffset;
            animateBack();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private void ensureFooterView() {
        if (footerView == null) {
            // Created lazily on first use; the negative bottom margin of one footer height keeps
            // it just below the visible area until the layout scrolls up.
            footerView = LayoutInflater.from(context).inflate(R.layout.item_clean_duplicate_footer, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
            params.gravity = Gravity.CENTER;
            params.bottomMargin = -footerHeight;
            addView(footerView, params);
            progressState = new ProgressState(footerView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int m = y - lastTouchY;
                if (m > -6 && m < 1 || !pullEnabled)
                    onPullMove(m);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp();
                break;
        }
        // Always consumes the event, so once intercepted the whole gesture is handled here.
        return true;
    }

    private void handleTouchUp() {
        ensureFooterView();
        // A pull that reached state 2 starts loading and leaves the footer shown; while in state 3
        // the footer stays until resetLoadMore or attachRecyclerView is called.
        if (progressState.getState() == 2) {
            progressState.setState(3);
            if (loadMoreListener != null)
                loadMoreListener.onLoadMore();
        } else if (progressState.getState() != 3) {
            if (progressState.getState() != 1) {
                progressState.setState(4);
            }
            animateBack();
        }
    }

    private void animateBack() {
        ensureFooterView();
        // Animates the Scroller's y from -scrollOffset to 0, which computeScroll maps back to a
        // layout scroll falling from scrollOffset to 0.
        scroller.startScroll(0, -scrollOffset, 0, scrollOffset);
        invalidate();
    }

    @Override
    public void computeScroll() {
        ensureFooterView();
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollTo(0, -y);
            scrollOffset = -y;
            if (recyclerView != null) {
                // Passes the frame's retraction to the list, e.g. offset going 40 to 30 scrolls
                // the list by 10.
                recyclerView.scrollBy(0, lastScrollOffset - scrollOffset);
                lastScrollOffset = scrollOffset;
            }
            // At the end of the animation the list is detached so later pulls do not scroll it.
            if (y == 0) {
                recyclerView = null;
            }
            invalidate();
        }
    }

    private void onPullMove(int offsetY) {
        // the footer follows the finger at a damped rate
        scrollOffset -= offsetY * 0.3f;
        scrollTo(0, scrollOffset);
        if (scrollOffset > 0 && progressState.getState() != 1 && progressState.getState() != 3) {
            if (scrollOffset >= pullFooterHeight) {
                progressState.setState(2);
                progressState.setProgress(100);
            } else {
                progressState.setState(4);
                // Percentage of the threshold reached, e.g. offset 30 with a 60 px threshold gives
                // 50.
                progressState.setProgress((int) (((float) scrollOffset / ((float) pullFooterHeight)) * 100));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the footer is displaced every event goes to onTouchEvent so the pull can continue
        // or be released.
        if (this.scrollOffset != 0)
            return true;
        final int action = ev.getAction();
        final int y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int m = y - lastTouchY;
                lastTouchY = y;
                // Intercepts only an upward move of more than 6 px while the list's last item is
                // visible.
                if (m < -6 && isAtBottom())
                    return true;
                break;
        }
        return false;
    }

    private boolean isAtBottom() {
        if (getChildCount() >= 1) {
            View view = getChildAt(0);
            if (view instanceof RecyclerView) {
                return isLastItemVisible((RecyclerView) view);
            }
        }
        return false;
    }

    private boolean isLastItemVisible(RecyclerView view) {
        // Reads the adapter's item count directly, so the list needs an adapter set before a pull
        // is checked.
        if (getLastVisiblePosition(view) == view.getAdapter().getItemCount() - 1) {
            View lastChild = view.getChildAt(view.getChildCount() - 1);
            // The last item's bottom must be inside the list, allowing for the divider dimension,
            // so a partly visible final row does not count.
            if (lastChild != null && lastChild.getBottom() <= view.getHeight() - getContext().getResources().getDimensionPixelOffset(R.dimen.mosaic_divider)) {
                return true;
            }
        }
        return false;
    }

    private int getLastVisiblePosition(RecyclerView view) {
        View lastChild = view.getChildAt(view.getChildCount() - 1);
        if (lastChild != null) {
            return view.getChildAdapterPosition(lastChild);
        }
        // -1 for an empty list, which never equals itemCount - 1 unless the adapter is empty.
        return -1;
    }

    class ProgressState {
        @BindView(R.id.pull_progress_bar)
        CircularProgressBar pullProgressBar;
        @BindView(R.id.pull_layout)
        View pullLayout;
        @BindView(R.id.loadMore)
        TextView loadMore;
        @BindView(R.id.progress_layout)
        View progressLayout;

        private int state;

        public ProgressState(View footerView) {
            ButterKnife.bind(this, footerView);
            setState(4);
        }

        public void setProgress(int progress) {
            // Showing the bar again is needed because state 1 hides it.
            pullProgressBar.setVisibility(View.VISIBLE);
            pullProgressBar.setProgress(progress);
        }

        /**
         * Every call first resets to the pull layout with the progress layout hidden; state 3
         * swaps to the progress layout, states 2 and 4 set the release and pull labels, and state
         * 1 hides the progress bar and shows the footer title.
         */
        public void setState(int state) {
            this.state = state;
            progressLayout.setVisibility(View.GONE);
            pullLayout.setVisibility(View.VISIBLE);
            switch (state) {
                case 2:
                    loadMore.setText(getContext().getString(R.string.libary_toast_looseToLoad_title));
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    pullLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    loadMore.setText(getContext().getString(R.string.libary_toast_pullToLoad_title));
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    pullProgressBar.setVisibility(View.GONE);
                    loadMore.setText(getContext().getString(R.string.library_collection_feeter_title));
                    break;
            }
        }

        public int getState() {
            return state;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
