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

import v.a.j;

import x.s.l;

public class Reindexer {
    public final SearchEngine engine;

    public Reindexer(SearchEngine aSearchEngine) {
        engine = aSearchEngine;
    }

    // Collects the docs of every source and of the assets, then indexes the new ones in batches
    public void reindex() {
        Iterable searchers = engine.searchers;
        List<j> fullDocs = new ArrayList<>(AppRuntime.Globals.collectionSizeOrDefault(searchers, 10));
        for (SuggestionSource source : (Iterable<SuggestionSource>) searchers) {
            fullDocs.add(source.createDocs());
        }
        AssetSearch assetSearch = engine.assetSearch;
        AssetQuery query = AssetQuery.create(assetSearch.spaceContext);
        j assetDocs = assetSearch.getAssetEntriesByQuery.assetRepository.getAssetEntries(query)
                .d(60L, TimeUnit.SECONDS)
                .f(AssetSearch::toEntryList)
                .f(entries -> AssetSearch.toDocs(assetSearch, (List) entries))
                .a(SearchErrorHandler.INSTANCE);
        j.a(l.a(fullDocs, assetDocs))
                .c(v.a.x.b.a.c())
                .a((v.a.w.j<SearchDoc>) s -> SearchEngine.hasPrimeText(engine, s))
                .b((v.a.w.e<SearchDoc>) SearchEngine::buildDocId)
                .a((v.a.w.j<SearchDoc>) s -> SearchEngine.isNewDoc(engine, s))
                .a(1L, TimeUnit.SECONDS, ExecutorHolder.getExecutor(), Integer.MAX_VALUE, v.a.x.j.b.a(), false)
                .a((v.a.w.j<List>) SearchEngine::hasDocs)
                .b((v.a.w.e<List>) list -> SearchEngine.indexDocs(engine, list))
                .b(ExecutorHolder.getExecutor())
                .a((v.a.w.e<List>) SearchEngine::logOnNext, (v.a.w.e<Throwable>) SearchEngine::logError);
    }
}
