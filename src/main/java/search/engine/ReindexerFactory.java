package search.engine;

import app.search.SearchEngine;

import t.a.b;

import w.a.a;

public final class ReindexerFactory implements b {
    public final a<SearchEngine> aSearchEngineProvider;

    public ReindexerFactory(a<SearchEngine> aProvider) {
        this.aSearchEngineProvider = aProvider;
    }

    @Override
    public Object get() {
         return new Reindexer(this.aSearchEngineProvider.get());
    }
}
