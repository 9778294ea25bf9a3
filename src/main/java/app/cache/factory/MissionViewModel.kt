/*
 * Holds a mission repository and a thread-safe, string-keyed map of arbitrary nullable values.
 */
package app.cache.factory

import app.mission.repository.MissionRepository
import app.space.SpaceContext
import java.util.concurrent.ConcurrentHashMap

class MissionViewModel(
    val missionRepo: MissionRepository,
    spaceContext: SpaceContext
) {
    val cache = ConcurrentHashMap<String, Any?>()
}
