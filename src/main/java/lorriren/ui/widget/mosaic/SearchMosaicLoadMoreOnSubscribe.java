/*
 * Runs a search load-more request when subscribed, then signals the end with one placeholder item
 * followed by completion.
 */
package lorriren.ui.widget.mosaic;

import rx.Observable;
import rx.Subscriber;

class SearchMosaicLoadMoreOnSubscribe implements Observable.OnSubscribe<Object> {

    final SearchMosaicView searchMosaicView;
    final SearchMosaicView.OnLoadMoreListener onLoadMoreListener;

    SearchMosaicLoadMoreOnSubscribe(SearchMosaicView m, SearchMosaicView.OnLoadMoreListener onLoadMoreListener) {
        searchMosaicView = m;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // onLoadMore runs on the subscribing thread and returns before the placeholder goes out,
        // so completion comes only after the listener's work returns.
        onLoadMoreListener.onLoadMore();
        subscriber.onNext(new Object());
        subscriber.onCompleted();
    }
}
