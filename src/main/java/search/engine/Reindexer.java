/*
 * Rebuilds the search index by merging document streams from every suggestion source with a stream
 * built from the space's assets. Only docs with prime text that are not yet indexed go on, and
 * they are indexed in one-second batches on the shared executor.
 */
package search.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.lorriren.domain.core.entity.AssetQuery;

import search.model.SearchDoc;
import app.search.AssetSearch;
import app.search.SearchEngine;
import app.search.SuggestionSource;
import app.util.executor.ExecutorHolder;

import io.reactivex.Observable;

public class Reindexer {
    public final SearchEngine engine;

    public Reindexer(SearchEngine aSearchEngine) {
        engine = aSearchEngine;
    }

    // Collects the docs of every source and of the assets, then indexes the new ones in batches
    public void reindex() {
        List<SuggestionSource> searchers = engine.getSources();
        // Sized for one stream per source plus the asset stream added below.
        List<Observable<SearchDoc>> fullDocs = new ArrayList<>(searchers.size() + 1);
        for (SuggestionSource source : searchers) {
            fullDocs.add(source.createDocs());
        }
        AssetSearch assetSearch = engine.getAssetSearch();
        AssetQuery query = AssetQuery.create(assetSearch.getSpaceContext());
        // throttleLast passes only the latest query result from each 60-second window, so a burst
        // of asset changes leads to at most one conversion to docs per minute.
        Observable<SearchDoc> assetDocs = assetSearch.getGetAssetEntriesByQuery().observeQuery(query)
                .throttleLast(60L, TimeUnit.SECONDS)
                .map(assetSearch::toAssetList)
                .map(assetSearch::toDocs)
                .flatMapIterable(assetSearch::logDocs);
        fullDocs.add(assetDocs);
        Observable.merge(fullDocs)
                .filter(engine::hasPrimeText)
                .doOnNext(engine::buildDocId)
                .filter(engine::isNotIndexed)
                .buffer(1L, TimeUnit.SECONDS, ExecutorHolder.getExecutor(), Integer.MAX_VALUE, ArrayList::new, false)
                .filter(engine::hasDocs)
                .doOnNext(engine::indexDocs)
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe(engine::logNext, engine::onError);
    }
}
