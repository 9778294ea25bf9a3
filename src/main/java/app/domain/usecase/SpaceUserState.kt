/*
 * Fronts a UserStateRepository with caches keyed by the current space id, so reads need not block.
 * A miss on the hide flag, or a filters miss on the main thread, starts a background load and
 * returns a default at once. Setters update the cache and write in the background only on a
 * change. The fed flag is not cached.
 */
package app.domain.usecase

import android.os.Looper
import app.asset.extra.UserStateRepository
import app.space.SpaceContext
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import java.util.concurrent.ConcurrentHashMap

class SpaceUserState(
    private val spaceContext: SpaceContext,
    private val userStateRepository: UserStateRepository
) : UserStateRepository {

    companion object {
        /**
         * Companion caches are shared by every instance, so entries are kept apart only by
         * spaceId.
         */
        private val filtersCache by lazy { ConcurrentHashMap<Long, String>() }
        private val hideAssetsCache by lazy { ConcurrentHashMap<Long, Boolean>() }
    }

    override var isHideAssetsWhichAddedToAlbum: Boolean
        get() {
            // On a miss, the lambda starts a load and returns false at once, so the first read for
            // a space reports false even when the stored value is true.
            return hideAssetsCache[spaceContext.spaceId] ?: {
                CoroutineHelper.launchIo {
                    // load it from db
                    userStateRepository.isHideAssetsWhichAddedToAlbum.let {
                        // putIfAbsent keeps any value the setter cached while the load was
                        // running.
                        hideAssetsCache.putIfAbsent(spaceContext.spaceId, it)
                        Logger2.debug(
                            "GetUserState",
                            "load hide from ${spaceContext.spaceId} on main? ${Looper.myLooper() == Looper.getMainLooper()}"
                        )
                    }
                }
                false
            }.invoke()
        }
        set(value) {
            // only write to db on value change
            val mayChange = hideAssetsCache[spaceContext.spaceId]
            // A missing entry compares as null, so the first set for a space always writes, even
            // when it matches the stored value.
            if (value != mayChange) {
                hideAssetsCache[spaceContext.spaceId] = value
                CoroutineHelper.launchIo {
                    userStateRepository.isHideAssetsWhichAddedToAlbum = value
                }
            }
        }

    override fun getAssetFilters(): String? {
        val d = filtersCache[spaceContext.spaceId]
        return if (d == null) {
            Logger2.debug(
                "GetUserState",
                "load other settings from ${spaceContext.spaceId} on main? ${Looper.myLooper() == Looper.getMainLooper()}"
            )
            if (Looper.myLooper() == Looper.getMainLooper()) {
                CoroutineHelper.launchIo {
                    userStateRepository.getAssetFilters()?.let {
                        filtersCache.putIfAbsent(spaceContext.spaceId, it)
                    }
                }
                return null
            } else {
                // A null result is not cached, so later reads off the main thread query the
                // repository again.
                return userStateRepository.getAssetFilters()?.also {
                    filtersCache[spaceContext.spaceId] = it
                }
            }
        } else {
            return d
        }
    }

    override fun setAssetFilters(filters: String) {
        val mayChange = filtersCache[spaceContext.spaceId]
        if (mayChange != filters) {
            filtersCache[spaceContext.spaceId] = filters
            CoroutineHelper.launchIo {
                userStateRepository.setAssetFilters(filters)
                Logger2.debug(
                    "GetUserState",
                    "filter write to db: $filters"
                )
            }
        }
    }

    override val spaceHasFed: Boolean
        get() = userStateRepository.spaceHasFed

    override fun setSpaceHasFed() {
        CoroutineHelper.launchIo {
            userStateRepository.setSpaceHasFed()
            Logger2.debug("GetUserState", "spaceHasFed update to db")
        }
    }
}
