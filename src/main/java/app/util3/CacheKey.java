/*
 * Pairs a name with an optional timestamp; EMPTY is one shared instance without a timestamp.
 */
package app.util3;

public class CacheKey {
    public static final CacheKey EMPTY = new CacheKey("", null);
    public final String name;
    public final Long timestamp;

    public CacheKey(String name, Long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
