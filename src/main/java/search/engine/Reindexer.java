package search.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.lorriren.domain.core.entity.AssetQuery;

import platform.runtime.AppRuntime;

import search.model.SearchDoc;
import app.search.AssetSearch;
import app.search.SearchEngine;
import app.core.search.engine.SearchErrorHandler;
import app.search.SuggestionSource;
import app.util.executor.ExecutorHolder;

import io.reactivex.Observable;

import x.s.l;

public class Reindexer {
    public final SearchEngine engine;

    public Reindexer(SearchEngine aSearchEngine) {
        engine = aSearchEngine;
    }

    // Collects the docs of every source and of the assets, then indexes the new ones in batches
    public void reindex() {
        Iterable searchers = engine.searchers;
        List<Observable> fullDocs = new ArrayList<>(AppRuntime.Globals.collectionSizeOrDefault(searchers, 10));
        for (SuggestionSource source : (Iterable<SuggestionSource>) searchers) {
            fullDocs.add(source.createDocs());
        }
        AssetSearch assetSearch = engine.assetSearch;
        AssetQuery query = AssetQuery.create(assetSearch.spaceContext);
        Observable assetDocs = assetSearch.getAssetEntriesByQuery.assetRepository.getAssetEntries(query)
                .d(60L, TimeUnit.SECONDS)
                .f(AssetSearch::toEntryList)
                .f(entries -> AssetSearch.toDocs(assetSearch, (List) entries))
                .a(SearchErrorHandler.INSTANCE);
        Observable.a(l.a(fullDocs, assetDocs))
                .c(io.reactivex.internal.functions.Functions.c())
                .a((io.reactivex.functions.Predicate<SearchDoc>) s -> SearchEngine.hasPrimeText(engine, s))
                .b((io.reactivex.functions.Consumer<SearchDoc>) SearchEngine::buildDocId)
                .a((io.reactivex.functions.Predicate<SearchDoc>) s -> SearchEngine.isNewDoc(engine, s))
                .a(1L, TimeUnit.SECONDS, ExecutorHolder.getExecutor(), Integer.MAX_VALUE, v.a.x.j.b.a(), false)
                .a((io.reactivex.functions.Predicate<List>) SearchEngine::hasDocs)
                .b((io.reactivex.functions.Consumer<List>) list -> SearchEngine.indexDocs(engine, list))
                .b(ExecutorHolder.getExecutor())
                .a((io.reactivex.functions.Consumer<List>) SearchEngine::logOnNext, (io.reactivex.functions.Consumer<Throwable>) SearchEngine::logError);
    }
}
