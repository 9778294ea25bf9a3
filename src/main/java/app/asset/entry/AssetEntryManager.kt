/*
 * Keeps per-space lists of asset entries in step with the asset store, the local file entries and
 * the config trigger, and answers lookups of entries by path, entry id or asset id. init() wires
 * one combineLatest pipeline that runs on the single-thread scheduler at most once a second. Each
 * time, it reloads the assets, attaches path-backed or pathless entries to them in
 * updateAssetPaths, then rebuilds firstEntries and allEntries in generateAllEntries and publishes
 * the first-entry count. getEntriesByPaths creates missing local entries and runs the same two
 * steps synchronously on that scheduler, so new entries can be found at once. Most public methods
 * reach init() first, so whichever call comes first starts the pipeline.
 */
package app.asset.entry

import android.text.TextUtils
import app.intercept.InterceptEventBus
import app.space.SpaceContext
import generated.outline.StringBuilderHelper
import app.util2.CommonUtils
import app.util3.LoadingEntity
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.util3.StoragePaths
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryWithLocal
import org.reactivestreams.Subscription
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * markFullLoaded, inherited from LoadingEntity, is called after each completed rebuild in the
 * pipeline; getEntriesByAssetIds calls waitFullLoaded after a sync.
 */
class AssetEntryManager(
    val assetStore: AssetStore,
    val tagStore: TagStore,
    val localEntryStore: LocalEntryStore,
    val configStore: ConfigStore,
    val spaceContext: SpaceContext
) : LoadingEntity() {

    /**
     * Created without a default value, so observeEntryCount emits nothing until the first rebuild;
     * after that, new subscribers get the latest first-entry count at once.
     */
    private val entriesSubject: io.reactivex.subjects.Subject<Int> = io.reactivex.subjects.BehaviorSubject.create<Int>()
    /**
     * Read and set only inside synchronized(this) in init(); it is set before the pipeline is
     * subscribed, so any later call returns immediately.
     */
    var initialized = false
    @Volatile
    var firstEntries = ArrayList<AssetEntry?>()

    /**
     * Every first entry plus each asset's other entries, in asset order; it is replaced the same
     * way as firstEntries.
     */
    @Volatile
    var allEntries = ArrayList<AssetEntry?>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val logTag = "AssetEntryMgr" + spaceContext.id

    /**
     * A pool of one thread, so the throttled pipeline steps and the manual refresh in
     * getEntriesByPaths run one task at a time.
     */
    var scheduler =
        io.reactivex.schedulers.Schedulers.from(
            Executors.newFixedThreadPool(
                1,
                NamedThreadFactory(
                    "AssetEntryMgr" + spaceContext.name,
                    false
                )
            )
        )

    fun observeEntryCount(): io.reactivex.Flowable<Int> {
        init()
        // LATEST backpressure drops intermediate counts for a slow consumer and keeps only the
        // newest.
        return entriesSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST)
    }

    override fun init() {
        // The check and the set of initialized share one monitor, so concurrent first calls wire
        // only one pipeline.
        synchronized(this) {
            if (initialized) {
                return
            }
            initialized = true
            Logger2.debug(logTag, "space:" + spaceContext.id + " init")

            val assetChangeSnapshot = assetStore.changeSubject

            // localEntryStore.init() runs before its entriesSubject is read. combineLatest emits
            // nothing until all three sources have emitted at least once.
            localEntryStore.init()
            val pathEntriesSnapshot = localEntryStore.entriesSubject

            // rebuild the entries whenever assets, local paths or the white list change
            io.reactivex.Observable.combineLatest(
                assetChangeSnapshot,
                pathEntriesSnapshot,
                configStore.photoLibTrigger,
                { assetCount: Int, paths: List<LocalEntryStore.LocalEntry>, _: Int -> Pair(assetCount, paths) }
            ).toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .observeOn(scheduler, false, 1)
                .throttleLast(1L, TimeUnit.SECONDS, scheduler)
                .map {
                    Logger2.verbose(
                        logTag,
                        "combineLatest.throttled assets:" + it.first
                            .toInt() + " paths:" + it.second.size + " on thread " + Thread.currentThread().name
                    )

                    // The emitted asset count serves only as a change signal; the assets are
                    // reloaded on each throttled tick, and the path list from the emission is
                    // carried along.
                    val assets = Pair(assetStore.getAssets(false), it.second)

                    Logger2.verbose(logTag, "get assets done")
                    assets
                }.doOnNext {
                    // Order matters: updateAssetPaths attaches entries to the assets before
                    // generateAllEntries reads firstEntry and otherEntries from them.
                    updateAssetPaths(it.first, it.second)
                }.doOnNext {
                    generateAllEntries(it.first)
                }.subscribe(object : io.reactivex.FlowableSubscriber<Any> {
                    override fun onSubscribe(s: Subscription) {
                        // Unbounded demand keeps the throttled stream flowing; the subscription is
                        // then kept in disposables so it can be cancelled with them.
                        s.request(Long.MAX_VALUE)
                        Logger2.debug(logTag, "onSubscribe")
                        io.reactivex.internal.functions.ObjectHelper.requireNonNull(s, "subscription is null")
                        disposables.add(io.reactivex.disposables.Disposables.fromSubscription(s))
                    }

                    override fun onNext(dataSnapShot: Any) {
                        // Reached only after both doOnNext steps finished for this emission, so
                        // loading is marked only once the entries were rebuilt.
                        markFullLoaded()
                        Logger2.verbose(logTag, "onNext")
                    }

                    override fun onComplete() {
                        Logger2.errorMsg(logTag, "onComplete")
                    }

                    override fun onError(e: Throwable) {
                        // An error ends the pipeline; because initialized stays true, later init()
                        // calls do not build a new one.
                        Logger2.errorReport(logTag, e)
                        InterceptEventBus
                        StringBuilderHelper.reportCause(
                            e,
                            StringBuilder("Cause by "),
                            ", ",
                            30,
                            false,
                            "combine assetStore and localEntryStore: ",
                            "asset_entry",
                            "AssetEntryMgr"
                        )
                    }
                })
        }
    }

    // creates the missing local entries, then refreshes the entry lists synchronously
    fun getEntriesByPaths(
        paths: List<String>,
        extraInfos: Collection<Byte>? = null,
        forceCreate: Boolean = false
    ): List<AssetEntry?> {
        // First pass: collect the first entry of each path's asset; if every path yields one,
        // these entries are returned in path order without touching the stores.
        val assets = ArrayList<Asset>()
        for (path in paths) {
            val asset = getAssetByPath(path)
            if (asset != null) {
                assets.add(asset)
            }
        }

        var entries: List<AssetEntry?> = ArrayList<AssetEntry?>().also {
            for (asset in assets) {
                val firstEntry = asset.firstEntry
                if (firstEntry != null) {
                    it.add(firstEntry)
                }
            }
        }

        // A size mismatch means at least one path lacks an entry; then every path is processed
        // again so the result keeps one slot per path. Example: paths [a, b, c] where b cannot be
        // created yields [ea, null, ec].
        if (entries.size != paths.size) {
            val assetIds = ArrayList<String?>()
            val bufferEntries = ArrayList<LocalEntryStore.LocalEntry>()
            var totalCost = 0.0

            for (path in paths) {
                val entryRef = Ref.ObjectRef<LocalEntryStore.LocalEntry?>()
                var knownEntry = localEntryStore.pathEntries[path]
                // A stored entry whose file no longer exists is treated as unknown and recreated
                // from the media store.
                if (knownEntry == null || !knownEntry.exists) {
                    knownEntry = null
                }
                entryRef.element = knownEntry

                val assetIdRef = Ref.ObjectRef<String?>()
                assetIdRef.element = entryRef.element?.md5

                if (entryRef.element != null) {
                    assetIds.add(assetIdRef.element)
                    bufferEntries.add(entryRef.element!!)
                    Logger2.debug("LocalEntryStore", "getOrCreateAssetByPaths.hasKnownAsset:$path")
                } else {
                    // The task gets both refs; afterwards an empty asset id or a null entry counts
                    // as failure for this path.
                    val cost = CommonUtils.measureTimeMillis(
                        CreateFromMediaStoreTask(entryRef, localEntryStore, path, extraInfos, assetIdRef, forceCreate)
                    )
                    if (!TextUtils.isEmpty(assetIdRef.element) && entryRef.element != null) {
                        assetIds.add(assetIdRef.element!!)
                    } else {
                        assetIds.add(null)
                        Logger2.errorMsg(
                            "LocalEntryStore",
                            "getOrCreateAssetByPaths.createFromMediaStore.assetNull:$path"
                        )
                    }
                    Logger2.verbose("LocalEntryStore", "createAssetEntry cost = $cost")
                    totalCost += cost.toDouble()
                    Logger2.verbose("LocalEntryStore", "totalCost = $totalCost")
                    // flush the buffered entries once creating them took more than a second
                    if (totalCost > TimeUnit.SECONDS.toMillis(1L)) {
                        Logger2.verbose(
                            "LocalEntryStore",
                            "invoke appendLocalAssetEntries, bufferPaths.size = ${bufferEntries.size}"
                        )
                        // Example: creations costing 400, 500 and 300 ms reach 1200 ms on the
                        // third, which notifies and resets the sum to 0.
                        localEntryStore.notifyLocalEntries()
                        totalCost = 0.0
                    }
                }
            }
            // This final notify covers everything created since the last flush, and it runs even
            // when every path was already known.
            localEntryStore.notifyLocalEntries()

            // blockingGet waits for a task on the one-thread scheduler, so calling this method
            // from that scheduler's own thread would leave the task queued behind its caller and
            // never return.
            Logger2.debug(logTag, "manual refresh")
            // The lists are rebuilt here so that getFirstEntryByAssetId below can find the entries
            // just created.
            io.reactivex.Single.just(0)
                .subscribeOn(scheduler)
                .map(io.reactivex.functions.Function<Int, Pair<List<Asset>, List<LocalEntryStore.LocalEntry>>> {
                    val allAssets = assetStore.getAssets()
                    localEntryStore.init()
                    Pair(allAssets, localEntryStore.entriesSubject.blockingFirst())
                })
                .map(io.reactivex.functions.Function<Pair<List<Asset>, List<LocalEntryStore.LocalEntry>>, Int> { snapshot ->
                    Logger2.debug(
                        logTag,
                        "manual refresh,dataSnapShot:${snapshot.first.size},${snapshot.second.size}"
                    )
                    // Same order as in the pipeline: entries are attached before the lists are
                    // rebuilt.
                    updateAssetPaths(snapshot.first, snapshot.second)
                    generateAllEntries(snapshot.first)
                    0
                })
                .blockingGet()
            Logger2.debug(logTag, "manual refresh end")

            // Ids map back in path order; a null id stays null, and an asset that still has no
            // first entry also yields null.
            entries = assetIds.map { if (it == null) null else getFirstEntryByAssetId(it) }
        }
        return entries
    }

    fun getEntry(entryId: String): AssetEntry? {
        // init() starts the pipeline before the lookup.
        init()

        // entryId may be a path or an asset id; see getAssetByPath for how the two are told apart.
        val assetByPath = getAssetByPath(entryId)
        if (assetByPath == null) {
            Logger2.errorMsg(logTag, "getEntry but asset is null:$entryId")
            return null
        }

        val firstEntry = assetByPath.firstEntry ?: return null
        // The first entry is checked before the other entries; an asset without a first entry
        // returns null even if it has other entries.
        if (firstEntry.id == entryId) {
            return firstEntry
        }
        return assetByPath.otherEntries?.firstOrNull { it.id == entryId }
    }

    fun getFirstEntryByAssetId(assetId: String): AssetEntry? {
        init()

        val assetByPath = assetStore.getAsset(assetId)
        if (assetByPath == null) {
            Logger2.info(logTag, "getAsset is null")
            return null
        }

        val firstEntry = assetByPath.firstEntry
        if (firstEntry == null) {
            Logger2.info(logTag, "getFirstEntryByAssetId is null")
        }

        return firstEntry
    }

    private fun generateAllEntries(assets: List<Asset>) {
        Logger2.verbose(logTag, "generateAllEntries.begin")

        val firstEntries = ArrayList<AssetEntry?>()
        val allEntries = ArrayList<AssetEntry?>()

        // assets carrying tag 70003 are always hidden
        val hiddenSet = tagStore.getAssetIdsWithTag(70003L)

        // The first entry goes into both lists and the other entries only into allEntries;
        // visibility is recomputed for every entry on each rebuild.
        for (ase in assets) {
            val firstEntry = ase.firstEntry

            if (firstEntry != null) {
                updateEntryVisibility(firstEntry, hiddenSet)
                firstEntries.add(firstEntry)
                allEntries.add(firstEntry)
            }

            val otherEntries = ase.otherEntries
            if (otherEntries != null) {
                otherEntries.forEach {
                    updateEntryVisibility(it, hiddenSet)
                }
            }

            if (otherEntries != null) {
                allEntries.addAll(otherEntries)
            }
        }

        this.firstEntries = firstEntries
        this.allEntries = allEntries

        Logger2.debug(logTag, "generateAllEntries.end:${this.allEntries.size}")
        Logger2.debug(logTag, "space:" + spaceContext.id + " updateEntries:" + this.firstEntries.size)

        // Hidden entries are still counted, so the count is the number of assets with a first
        // entry.
        entriesSubject.onNext(this.firstEntries.size)
    }

    fun getEntriesByAssetIds(
        assetIdList: Collection<String>,
        sync: Boolean = false
    ): List<AssetEntry> {
        // With sync, the store is synced and the call waits for a full load before looking up. Ids
        // without an asset or first entry are skipped, so the result can be shorter than the
        // input.
        if (sync) {
            assetStore.sync()
            waitFullLoaded()
        }

        return ArrayList<AssetEntry>().also {
            if (!CommonUtils.isCollectionEmpty(assetIdList)) {
                assetIdList.forEach { assetId ->
                    getFirstEntryByAssetId(assetId)?.apply { it.add(this) }
                }
            }
        }
    }

    private fun getAssetByPath(entryId: String): Asset? {
        // The argument is tried as a path first through its recorded md5, and is used directly as
        // an asset id only when no md5 is recorded. A known md5 whose asset is missing returns
        // null without that fallback.
        val assetIdByPath = localEntryStore.getMd5ByPath(entryId)
        return if (assetIdByPath != null) {
            assetStore.getAsset(assetIdByPath)
        } else {
            assetStore.getAsset(entryId)
        }
    }

    /**
     * Locks this, the same monitor init() uses, so callers from the pipeline and from the manual
     * refresh run one at a time.
     */
    @Synchronized
    private fun updateAssetPaths(assets: List<Asset>, paths: List<LocalEntryStore.LocalEntry>) {
        Logger2.debug(logTag, "updateMap,assets:${assets.size}, paths:${paths.size}")
        // A mutable copy lets clearStaleEntries drop paths that are already attached correctly;
        // for duplicate paths the last entry wins.
        val hashMap = HashMap(paths.map { it.path to it }.toMap())
        clearStaleEntries(assets, hashMap)

        // Only paths still left after clearStaleEntries get a new local entry.
        for (entry in hashMap) {
            val assetIdByPath = localEntryStore.getMd5ByPath(entry.key)
            if (assetIdByPath == null) {
                Logger2.errorMsg(logTag, "updateMap but assetIdByPath is null:$entry")
                continue
            }

            val assetByPath = assetStore.getAsset(assetIdByPath, false)
            if (assetByPath == null) {
                continue
            }

            val existedEntry = assetByPath.firstEntry
            // A first entry with no resource path is removed before the local entry is added, so
            // the file-backed entry takes its place.
            if (existedEntry != null && existedEntry.resourcePath == null) {
                assetByPath.clearEntries()
            }
            assetByPath.addEntry(
                AssetEntryWithLocal(
                    assetByPath,
                    entry.key,
                    entry.value.size
                )
            )
        }

        Logger2.verbose(logTag, "create path entries:${hashMap.size}")

        var nonPathEntriesCount = 0

        // Assets that still have no entry get a pathless AssetEntry when their cloudId is
        // non-zero; those with neither a local file nor a cloud id get none and are left out of
        // both lists.
        for (asset in assets) {
            if (asset.firstEntry == null && if (asset.isVideoClip) asset.cloudId != 0L else asset.cloudId != 0L) {
                asset.addEntry(AssetEntry(asset))
                nonPathEntriesCount++
            }
        }

        Logger2.verbose(logTag, "create non path entries:$nonPathEntriesCount")
    }

    private fun updateEntryVisibility(assetEntry: AssetEntry?, hiddenSet: Set<String>) {
        // The checks run in priority order: tagged hidden, then a cloud copy makes the entry
        // visible, then a local file is shown only when whitelisted. An entry matching none of
        // these keeps its previous hidden flag.
        if (assetEntry == null) {
            Logger2.errorMsg(logTag, "assetEntry is null, please check!!!")
            return
        }

        if (hiddenSet.contains(assetEntry.asset.localId)) {
            assetEntry.setHidden(true)
        } else if (assetEntry.asset.hasCloud()) {
            assetEntry.setHidden(false)
        } else if (assetEntry.hasLocal()) {
            // The file tail is lowercased with the default locale before the lookup; a null tail,
            // a tail missing from whiteListMap, or isShowInLib false all hide the entry.
            val filePEnum = StoragePaths.getFileTail(assetEntry.resourcePath!!)?.let {
                configStore.whiteListMap[it.lowercase(Locale.getDefault())]
            }
            assetEntry.setHidden(filePEnum?.isShowInLib != true)
        }
    }

    private fun clearStaleEntries(
        assets: List<Asset>,
        hashMap: HashMap<String, LocalEntryStore.LocalEntry>
    ) {
        // Assets with other entries are always cleared for rebuild. An asset with only a first
        // entry keeps it when its path is still listed and that path's md5 equals the asset's
        // localId; the path is then removed so it is not attached twice. Assets with no first
        // entry or a pathless one are skipped and keep their entries.
        var assetClearEntriesCount = 0
        for (asset in assets) {
            if (asset.otherEntries != null) {
                asset.clearEntries()
                assetClearEntriesCount++
            } else {
                val firstEntryPath = asset.firstEntry?.resourcePath ?: continue
                val ase = hashMap[firstEntryPath]
                if (ase != null && ase.md5 == asset.localId) {
                    hashMap.remove(asset.firstEntry!!.resourcePath)
                    continue
                }
                asset.clearEntries()
                assetClearEntriesCount++
            }
        }
        Logger2.verbose(logTag, "asset.clearEntries():$assetClearEntriesCount")
    }
}
