package app.space.collection.source;

import dagger.internal.Factory;

public final class CollectionSorterFactory implements Factory<CollectionSorter> {
    public static final CollectionSorterFactory INSTANCE = new CollectionSorterFactory();

    @Override
    public CollectionSorter get() {
        return new CollectionSorter();
    }
}
