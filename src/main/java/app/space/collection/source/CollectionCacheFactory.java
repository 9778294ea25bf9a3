package app.space.collection.source;

import dagger.internal.Factory;

public final class CollectionCacheFactory implements Factory<CollectionCache> {
    public static final CollectionCacheFactory INSTANCE = new CollectionCacheFactory();

    @Override
    public CollectionCache get() {
        return new CollectionCache();
    }
}
