package search.engine;

import app.search.SearchEngine;

import t.a.b;

import w.a.a;

public final class IndexClearerFactory implements b {
    public final a<SearchEngine> aSearchEngineProvider;

    public IndexClearerFactory(a<SearchEngine> aProvider) {
        aSearchEngineProvider = aProvider;
    }

    @Override
    public Object get() {
        return new IndexClearer(aSearchEngineProvider.get());
    }
}
