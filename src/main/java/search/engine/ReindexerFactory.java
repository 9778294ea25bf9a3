/*
 * Dagger factory that gives each new Reindexer the search engine fetched from its provider.
 */
package search.engine;

import app.search.SearchEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReindexerFactory implements Factory {
    public final Provider<SearchEngine> aSearchEngineProvider;

    public ReindexerFactory(Provider<SearchEngine> aProvider) {
        this.aSearchEngineProvider = aProvider;
    }

    @Override
    public Object get() {
         return new Reindexer(this.aSearchEngineProvider.get());
    }
}
