/*
 * Process-wide mutable map from Int keys to CacheEntry objects, kept in insertion order.
 */
package timon.settings.cache

import timon.base.cache.CacheEntry

object CacheRegistry {
    val entries: MutableMap<Int, CacheEntry> = mutableMapOf()
}
