package lorriren.sharedalbum.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The header's pull to refresh, handed to its refresh stream. */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final FeedListScreen screen;

    RefreshListener(FeedListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        screen.publishRefresh();
    }
}
