/*
 * Has no fields or methods, so an instance carries no state.
 */
package app.space.search.core.cache;

public final class SearchCache {
}
