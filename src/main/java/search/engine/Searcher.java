package search.engine;

import app.search.SearchEngine;
import app.core.search.engine.SearchRequest;
import app.search.SearchResult;
import app.search.SearchTransaction;

import v.a.j;

public class Searcher {
    public final SearchEngine engine;

    public Searcher(SearchEngine aSearchEngine) {
        engine = aSearchEngine;
    }

    public j<SearchResult> search(String keyword) {
        SearchRequest req = new SearchRequest();
        req.keyword = keyword;
        j result = j.d(req)
                .f(request -> SearchEngine.newTransaction(engine, (SearchRequest) request))
                .b((v.a.w.e<SearchTransaction>) transaction -> SearchEngine.fillTransaction(engine, transaction))
                .b((v.a.w.e<SearchTransaction>) transaction -> SearchEngine.finishTransaction(engine, transaction))
                .f(transaction -> SearchEngine.getResult(engine, (SearchTransaction) transaction));
        return result;
    }
}
