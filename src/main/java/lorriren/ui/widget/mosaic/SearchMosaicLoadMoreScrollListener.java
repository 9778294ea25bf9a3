/*
 * Starts a search load-more each time the list reaches its bottom, but only when the view's
 * adapter is a SearchResultAdapter. The adapter's hasMore is set to true first and is reset by the
 * subscriber when the request completes or fails.
 */
package lorriren.ui.widget.mosaic;

import androidx.recyclerview.widget.RecyclerView;

import lorriren.ui.adapter.SearchResultAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.ui.widget.OnBottomListener;

class SearchMosaicLoadMoreScrollListener extends OnBottomListener {

    final SearchMosaicView searchMosaicView;
    final SearchMosaicView.OnLoadMoreListener onLoadMoreListener;

    SearchMosaicLoadMoreScrollListener(SearchMosaicView m, RecyclerView view,
            SearchMosaicView.OnLoadMoreListener onLoadMoreListener) {
        super(view);
        searchMosaicView = m;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onBottom() {
        super.onBottom();
        RecyclerView.Adapter adapter = searchMosaicView.getAdapter();
        if (adapter instanceof SearchResultAdapter) {
            final SearchResultAdapter searchResultAdapter = (SearchResultAdapter) adapter;
            searchResultAdapter.setHasMore(true);
            // The listener call runs on an io thread and the subscriber's callbacks run on the
            // main thread, so the adapter is updated on the main thread.
            searchMosaicView
                    .loadMore(onLoadMoreListener)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchMosaicLoadMoreSubscriber(this, searchResultAdapter));
        }
    }
}
