/*
 * Watches the asset entry count and, after throttling, reads the current assets and resolves their
 * locations on the shared executor. Each run splits the assets into batches of 500. For each batch
 * it looks up stored coordinates, resolves them remotely to location hash ids, writes the location
 * ids back through the asset store, and caches and inserts newly seen locations. `updateCount` is
 * shared between the batches and the stat logged when a run terminates. Only `startUpdate` resets
 * it, so the logged value adds up across runs. The subscription is kept in `disposable`, so
 * repeated starts do not subscribe twice.
 */
package app.location

import android.text.TextUtils
import app.asset.entry.AssetEntryManager
import app.asset.entry.AssetStore
import app.asset.entry.LocationStore
import app.asset.extra.AssetExtraRepository
import app.asset.extra.LocationResolver
import app.util3.Logger2 as AppLog
import app.util.executor.ExecutorHolder
import app.events.Monitor
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.LatLong
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * assetEntryManager data to locationStore
 */
class LocationUpdater(
    val assetStore: AssetStore,
    val assetExtraRepository: AssetExtraRepository,
    val assetEntryMgr: AssetEntryManager,
    val locationStore: LocationStore,
    val remoteRepository: LocationResolver
) {

    fun startUpdate() {
        startsUpdateLocation()
    }

    /**
     * Non-null while the entry-count subscription exists; checked on start and cleared by the
     * stream's error handler.
     */
    var disposable: Disposable? = null
    /**
     * Counts assets grouped under a resolved location since the last start; incremented in
     * `updateLocations` on the executor and read in `logUpdateCount`.
     */
    @Volatile
    var updateCount: Int = 0

    private fun startsUpdateLocation() {
        updateCount = 0
        // `logUpdateCount` later reads the same channel and key pair.
        Monitor.queryChannel(ASSET_LOCATION_UPDATE, WORKER);
        if (disposable == null) {
            // `throttleLatest` keeps at most one count per 2 seconds, then `throttleLast` passes
            // only the last of each 30-second window, so a burst of entry changes yields one
            // processing run.
            disposable = assetEntryMgr.observeEntryCount().throttleLatest(2L, TimeUnit.SECONDS, ExecutorHolder.getExecutor(), false)
                .throttleLast(30, TimeUnit.SECONDS, ExecutorHolder.getExecutor())
                .doOnNext { logAssetEntries(it) }
                .map { getAssetsFromEntries(it) }
                .subscribe({ processAssets(it) }, {
                    // Clearing the field after an error lets a later `startUpdate` subscribe
                    // again; otherwise the null check would keep it from resubscribing.
                    AppLog.errorMsg(TAG, it.message)
                    disposable = null
                })
        }
    }

    /**
     * An empty list emits nothing, yet `doOnTerminate` still logs the count. Example: 1200 assets
     * become batches of 500, 500 and 200, handled in order on the executor. An error ends the run,
     * is printed by `ErrorLoggingObserver`, and still triggers `logUpdateCount`.
     */
    private fun processAssets(data : List<Asset>) {
        Observable.just(data)
            .filter { hasAssets(it) }
            // emit the assets one by one
            .flatMapIterable { it }
            .buffer(500, 500)
            .doOnNext { updateLocations(it) }
            .doOnTerminate { logUpdateCount() }
            .subscribeOn(ExecutorHolder.getExecutor())
            .subscribe(ErrorLoggingObserver())
    }

    private fun logUpdateCount() {
        // Failures while reading or logging the stat are caught here so they do not reach the
        // stream.
        try {
            Monitor.logStat(
                ASSET_LOCATION_UPDATE,
                Monitor.readChannel(ASSET_LOCATION_UPDATE, WORKER),
                updateCount
            )
        }
        catch (t: Exception) {
            AppLog.errorMsg(TAG, t.message)
        }
    }

    /**
     * The emitted count is ignored; assets come from `firstEntries` as they are at that moment,
     * and a null entry throws, ending the outer subscription through its error handler.
     */
    private fun getAssetsFromEntries(intVal: Int): List<Asset> {
        return assetEntryMgr.firstEntries
            .map { x -> x!!.asset }
    }

    private fun logAssetEntries(intVal: Int) {
        AppLog.verbose(TAG, "assetEntries:$intVal")
    }

    /**
     * Only assets with a valid lat/long and no `locationId` are looked up, keyed by `assetId`. A
     * record with 0.0 latitude or longitude, such as (31.2, 0.0), is reported instead of added.
     * With no ids the map stays empty.
     */
    private fun updateLatLongs(it: List<Asset>) : Map<String, LatLong> {
        val latLongs = HashMap<String, LatLong>()
        var ids = it.filter { x -> x.isValidLatLong() && x.locationId.isNullOrEmpty() }
            .map { x -> x.localId }
        if(ids.isNotEmpty()) {
            assetExtraRepository.getBatch(ids)
                .forEach {
                    if (it.latitude != 0.0 && it.longitude != 0.0) {
                        latLongs[it.assetId] = LatLong(it.latitude, it.longitude)
                    } else {
                        Monitor.logMonitor(TAG, "latLong is empty, should filter by asset.flagBitmap")
                    }
                }
        }
        return latLongs
    }

    private fun updateLocations(assets: List<Asset>) {
        val latlngs = updateLatLongs(assets)
        // Empty means nothing in this batch needs a location, so the remote resolver is not
        // called.
        if (latlngs.isEmpty()) {
            AppLog.verbose(TAG, "no asset should updateTag location")
            return
        } else {
            // The first map takes asset id to location hash id; the second takes hash id to
            // location and may be null.
            val pair = remoteRepository.resolveLocations(latlngs)
            val idToHash = pair.first
            val locationMap = pair.second
            if(idToHash.isEmpty()) {
                AppLog.debug(TAG, "idtohash id empty")
            } else {
                val map = LinkedHashMap<String, ArrayList<Asset>>()
                val unkonwnAssets = ArrayList<Asset>()
                for (asset in assets) {
                    val lid = asset.localId
                    val hashId = idToHash[lid]
                    // Assets the resolver gave no hash id for are left unchanged.
                    if (hashId == null) continue
                    // These assets get the marker itself as their location id, all in one shared
                    // request.
                    if (hashId == LOCATIONS_DISABLED) {
                        unkonwnAssets.add(asset)
                    } else {
                        // An asset is grouped only when its hash id is non-empty and the location
                        // map holds that location; only these count toward `updateCount`.
                        if(!TextUtils.isEmpty(hashId) && locationMap != null && locationMap[hashId] != null) {
                            var items = map[hashId]
                            if(items == null || items.isEmpty()) {
                                items = ArrayList()
                            }
                            items.add(asset)
                            map[hashId] = items
                            updateCount++
                        }
                    }
                }
                if(unkonwnAssets.isNotEmpty()) {
                    val locationReq =
                        AssetsEditReq.UpdateLocation(unkonwnAssets.map { it.localId }, LOCATIONS_DISABLED)
                    assetStore.editAssets(arrayListOf(locationReq))
                }
                if (map.isNotEmpty()) {
                    val reqs = ArrayList<AssetsEditReq.UpdateLocation>()
                    // One request per hash id: two assets under h1 and one under h2 give two
                    // requests sent together.
                    for ((key, value) in map) {
                        reqs.add(AssetsEditReq.UpdateLocation(value.map { it.localId }, key))
                    }
                    assetStore.editAssets(reqs)
                }

                if(locationMap != null) {
                    val locations = ArrayList(locationMap.values)
                    // only locations that are not cached yet and not the unknown marker get stored
                    val newLocations = locations.filter {
                        it != null && it.id.isNotEmpty() && !locationStore.locations.containsKey(it.id)
                                && it.id != LOCATIONS_DISABLED
                    }
                    // The in-memory cache is filled before the insert, so later batches skip these
                    // ids.
                    newLocations.forEach {
                        if (it != null) {
                            locationStore.locations[it.id] = it
                        }
                    }
                    locationStore.assetRepository.insertLocations(newLocations)
                }
            }
        }
    }

    companion object {
        private const val TAG = "LocationUpdater"
        private const val ASSET_LOCATION_UPDATE = "locationUpdate"
        private const val LOCATIONS_DISABLED = "unknown_geo_location"
        private const val WORKER = "worker"

        /**
         * Keeps empty asset lists out of the batching chain.
         */
        private fun hasAssets(it: List<Asset>): Boolean {
            return !CommonUtils.isCollectionEmpty(it)
        }
    }
}
