/*
 * Caches all locations from the DAO in a concurrent map keyed by id, filled once on the shared
 * executor when the store is constructed. Readers can see a partly filled or empty map until
 * loading ends, and a repeated id keeps the last location read.
 */
package app.asset.entry

import app.asset.extra.AssetDao
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.Location
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

class LocationStore(val assetRepository: AssetDao) {

    @JvmField
    val locations: ConcurrentHashMap<String, Location> = ConcurrentHashMap()

    init {
        Observable.fromCallable {
            loadLocations()
        }.subscribeOn(ExecutorHolder.getExecutor()).subscribe()
    }

    private fun loadLocations(): ConcurrentHashMap<String, Location> {
        for (location in assetRepository.allLocations) {
            locations[location.id] = location
        }
        Logger2.debug("LocationStore", "load locations done, size: " + locations.size)
        return locations
    }

}
