package app.space.collection.source;

import app.search.SearchDictionary;
import dagger.internal.Factory;

/**
 * SpaceComponent's collection cache: the keyword dictionary that the search suggesters share.
 */
public final class CollectionCacheFactory implements Factory<SearchDictionary> {
    public static final CollectionCacheFactory INSTANCE = new CollectionCacheFactory();

    @Override
    public SearchDictionary get() {
        return new SearchDictionary();
    }
}
