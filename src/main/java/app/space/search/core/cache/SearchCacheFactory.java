/*
 * Needs no providers, so one shared INSTANCE serves all callers, yet each get() still returns a
 * new SearchCache.
 */
package app.space.search.core.cache;

import dagger.internal.Factory;

public final class SearchCacheFactory implements Factory<SearchCache> {
    public static final SearchCacheFactory INSTANCE = new SearchCacheFactory();

    @Override
    public SearchCache get() {
        return new SearchCache();
    }
}
