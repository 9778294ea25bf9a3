package search.engine;

import app.search.SearchEngine;
import app.core.search.engine.SearchRequest;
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
        req.keyword = keyword;
        Observable result = Observable.d(req)
                .f(request -> SearchEngine.newTransaction(engine, (SearchRequest) request))
                .b((io.reactivex.functions.Consumer<SearchTransaction>) transaction -> SearchEngine.fillTransaction(engine, transaction))
                .b((io.reactivex.functions.Consumer<SearchTransaction>) transaction -> SearchEngine.finishTransaction(engine, transaction))
                .f(transaction -> SearchEngine.getResult(engine, (SearchTransaction) transaction));
        return result;
    }
}
