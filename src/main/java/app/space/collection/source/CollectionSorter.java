package app.space.collection.source;

/**
 * Orders the collections that the collection manager gathers (CollectionSorterFactory).
 */
public final class CollectionSorter {
}
