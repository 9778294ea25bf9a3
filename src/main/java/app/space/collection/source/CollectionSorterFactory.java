package app.space.collection.source;

import app.search.SearchTokenizer;
import dagger.internal.Factory;

/**
 * SpaceComponent's collection sorter: the tokenizer that the search engine splits texts with.
 */
public final class CollectionSorterFactory implements Factory<SearchTokenizer> {
    public static final CollectionSorterFactory INSTANCE = new CollectionSorterFactory();

    @Override
    public SearchTokenizer get() {
        return new SearchTokenizer();
    }
}
