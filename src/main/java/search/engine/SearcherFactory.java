/*
 * Dagger factory that gives each new Searcher the search engine fetched from its provider.
 */
package search.engine;

import app.search.SearchEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearcherFactory implements Factory {
    public final Provider<SearchEngine> aSearchEngineProvider;

    public SearcherFactory(Provider<SearchEngine> aProvider) {
        this.aSearchEngineProvider = aProvider;
    }

    @Override
    public Object get() {
        return new Searcher(aSearchEngineProvider.get());
    }
}
