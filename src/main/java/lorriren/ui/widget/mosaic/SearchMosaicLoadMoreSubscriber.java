/*
 * Receives the outcome of a search load-more, clearing the adapter's hasMore flag on completion or
 * on error and logging the error.
 */
package lorriren.ui.widget.mosaic;

import lorriren.ui.adapter.SearchResultAdapter;

import android.util.Log;

import rx.Subscriber;

class SearchMosaicLoadMoreSubscriber extends Subscriber<Object> {

    final SearchMosaicLoadMoreScrollListener scrollListener;
    final SearchResultAdapter searchResultAdapter;

    SearchMosaicLoadMoreSubscriber(SearchMosaicLoadMoreScrollListener searchMosaicLoadMoreScrollListener,
            SearchResultAdapter searchResultAdapter) {
        super();
        this.scrollListener = searchMosaicLoadMoreScrollListener;
        this.searchResultAdapter = searchResultAdapter;
    }

    @Override
    public void onCompleted() {
        searchResultAdapter.setHasMore(false);
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("SearchMosaicLoadMore", "Load more failed", throwable);
        searchResultAdapter.setHasMore(false);
    }

    @Override
    public void onNext(Object o) {

    }
}
