package app.space.collection.source;

/**
 * One cache shared by the collection sources of a space (CollectionCacheFactory).
 */
public final class CollectionCache {
}
