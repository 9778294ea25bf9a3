/*
 * Stand-in for the pull-to-refresh library's layout (the served 1.1.7 is built on the pre-AndroidX
 * support library, whose RecyclerView this build does not hold): a vertical
 * container whose content, pulled down from its top past the header's height, starts a refresh that
 * the delegate is told of; the header shows the state until endRefreshing.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public enum RefreshStatus { IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING }

    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder refreshViewHolder;
    private View header;
    private RefreshStatus status = RefreshStatus.IDLE;
    private float downY = -1;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        this.refreshViewHolder = refreshViewHolder;
        if (header != null) {
            removeView(header);
        }
        header = refreshViewHolder.getRefreshHeaderView();
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void beginRefreshing() {
        if (status == RefreshStatus.REFRESHING || refreshViewHolder == null) {
            return;
        }
        status = RefreshStatus.REFRESHING;
        refreshViewHolder.changeToRefreshing();
        header.setVisibility(VISIBLE);
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        if (status == RefreshStatus.REFRESHING) {
            status = RefreshStatus.IDLE;
            header.setVisibility(GONE);
        }
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return refreshViewHolder != null && status != RefreshStatus.REFRESHING
                && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() > downY && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshViewHolder == null || status == RefreshStatus.REFRESHING) {
            return super.onTouchEvent(event);
        }
        float pulled = event.getY() - downY;
        float threshold = 60 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(pulled > 0 ? VISIBLE : GONE);
                status = pulled > threshold ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN;
                if (status == RefreshStatus.RELEASE_REFRESH) {
                    refreshViewHolder.changeToReleaseRefresh();
                } else {
                    refreshViewHolder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == RefreshStatus.RELEASE_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefreshing();
                } else {
                    status = RefreshStatus.IDLE;
                    header.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
