/*
 * Dagger factory that hands each new IndexClearer the search engine fetched from its provider.
 */
package search.engine;

import app.search.SearchEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexClearerFactory implements Factory {
    public final Provider<SearchEngine> aSearchEngineProvider;

    public IndexClearerFactory(Provider<SearchEngine> aProvider) {
        aSearchEngineProvider = aProvider;
    }

    @Override
    public Object get() {
        return new IndexClearer(aSearchEngineProvider.get());
    }
}
