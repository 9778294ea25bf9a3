/*
 * Lazily builds and caches one value per string key, with subclasses supplying create. get reads
 * the shared map without locking and takes the lock only on a miss, checking again before it
 * creates a value.
 */
package app.device.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyedLazyCache<T> {
    /**
     * Stays null until the first successful create, which allocates it; volatile so the unlocked
     * read in get sees a fully published map.
     */
    public volatile ConcurrentHashMap<String, T> cache;

    public abstract T create(String key, Object... args);

    public final T get(String key, Object... args) {
        T value = null;
        ConcurrentHashMap<String, T> cache = this.cache;
        if (cache != null) {
            value = this.cache.get(key);
        }
        if (value == null) {
            // Check again under the lock before creating the value
            synchronized (this) {
                T retrieved = null;
                if (this.cache != null) {
                    retrieved = this.cache.get(key);
                }
                if (retrieved == null) {
                    T created = create(key, args);
                    // A null result is returned but not cached, so the next get for that key calls
                    // create again.
                    if (created != null) {
                        if (this.cache == null) {
                            this.cache = new ConcurrentHashMap<>(4);
                        }
                        this.cache.put(key, created);
                    }
                    return created;
                } else {
                    value = retrieved;
                }
            }
        }
        return value;
    }
}
