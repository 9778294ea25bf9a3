/*
 * Runs a keyword search by wrapping the keyword in a request and passing it through the engine's
 * transaction, tokenize, search and result steps, in that order.
 */
package search.engine;

import app.search.SearchEngine;
import app.search.SearchRequest;
import app.search.SearchResult;
import app.search.SearchTransaction;

import io.reactivex.Observable;

public class Searcher {
    public final SearchEngine engine;

    public Searcher(SearchEngine aSearchEngine) {
        engine = aSearchEngine;
    }

    public Observable<SearchResult> search(String keyword) {
        SearchRequest req = new SearchRequest();
        req.setText(keyword);
        // The chain is cold: nothing runs until someone subscribes, and every subscription reuses
        // this same request object.
        Observable<SearchResult> result = Observable.just(req)
                .map(engine::createTransaction)
                .doOnNext(engine::tokenize)
                .doOnNext(engine::search)
                .map(engine::getResult);
        return result;
    }
}
