package search.engine;

import app.search.SearchEngine;

import t.a.b;

import w.a.a;

public final class SearcherFactory implements b {
    public final a<SearchEngine> aSearchEngineProvider;

    public SearcherFactory(a<SearchEngine> aProvider) {
        this.aSearchEngineProvider = aProvider;
    }

    @Override
    public Object get() {
        return new Searcher(aSearchEngineProvider.get());
    }
}
