/*
 * Reads space membership entries from the in-memory SpaceCache map, which is keyed by space id.
 */
package app.share.usecase

import module.provider.SpaceCache
import module.provider.SpaceInfo
import module.provider.SpaceMember

class SpaceCacheReader(private val store: SpaceCache) {

    fun getSpaceCacheById(spaceId: Long): SpaceMember? {
        return store.cache[spaceId]
    }

    fun getSpaceInfo(spaceId: Long): SpaceInfo {
        val spaceCache = store.cache[spaceId]
        // A space that is missing from the cache gets level -1 instead of null.
        return SpaceInfo(spaceCache?.level ?: -1)
    }

    fun getActiveSpaces(): List<SpaceMember> {
        return store.cache.values.toList().filter { !it.hidden }
    }
}
