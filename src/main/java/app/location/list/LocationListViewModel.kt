/*
 * Loads city-grouped locations for the current space and exposes them as a LiveData list of
 * LocationItem sorted by count, highest first. Each emission of the asset service's query goes
 * through flatMapLocations, which filters, logs, converts and sorts it, and the result is posted
 * to the LiveData. Subscriptions are held in disposables and released in onCleared.
 */
package app.location.list

import androidx.lifecycle.MutableLiveData
import app.space.di.ServiceLocator
import app.domain.usecase.AssetService
import app.space.SpaceContext
import app.util3.Logger2
import app.space.ui2.SpaceViewModel
import app.location2.LocationItem
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.CityGroupedLocation
import io.reactivex.Observable
import io.reactivex.Single

class LocationListViewModel(spaceContext: SpaceContext) :
    SpaceViewModel(spaceContext) {
    private val TAG = "LocationListViewModel"
    private val assetRepository: AssetService =
        ServiceLocator.get(spaceContext).assetService()
    private val locations: MutableLiveData<List<LocationItem>> = MutableLiveData()

    override fun onCleared() {
        // dispose ends every running query, and clear then empties the container.
        disposables.dispose()
        disposables.clear()
    }

    /**
     * Every call adds another subscription and returns the same LiveData instance. postValue lets
     * results arrive from whatever thread the query emits on. Errors are only logged, so the
     * LiveData keeps its last value.
     */
    fun loadLocations(): MutableLiveData<List<LocationItem>> {
        disposables.add(
            assetRepository.queryCityLocations(AssetQuery.create(spaceContext))
                .flatMapSingle(
                    { list: List<CityGroupedLocation> -> flatMapLocations(list) }
                )
                .doOnNext { b: List<LocationItem> ->
                    this.postLocations(b)
                }
                .subscribe({ }, { e: Throwable -> Logger2.debug(TAG, e.toString()) })
        )
        return locations
    }

    /**
     * toSortedList waits for the whole input list before emitting once, so each query emission
     * yields exactly one posted list.
     */
    private fun flatMapLocations(list: List<CityGroupedLocation>): Single<List<LocationItem>> {
        return Observable.fromIterable(list)
            .filter { hasCount(it) }
            .doOnNext { logLocation(it) }
            .map { toLocationEntry(it) }
            .toSortedList { b, b2 -> compareByCount(b, b2) }
    }

    private fun postLocations(list: List<LocationItem>) {
        locations.postValue(list)
    }

    private fun toLocationEntry(location: CityGroupedLocation): LocationItem {
        return LocationItem(location)
    }

    private fun hasCount(location: CityGroupedLocation): Boolean {
        // Entries with zero or negative count are dropped before conversion.
        return location.count > 0
    }

    private fun logLocation(location: CityGroupedLocation) {
        Logger2.debug(TAG, location.toString())
    }

    /**
     * Subtracting left from right gives descending order: with left 5 and right 9 the result is 4,
     * so 9 sorts first.
     */
    private fun compareByCount(left: LocationItem, right: LocationItem): Int {
        return right.count - left.count
    }

}
