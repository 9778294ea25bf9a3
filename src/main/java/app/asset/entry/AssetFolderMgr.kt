/*
 * Builds two per-space folder maps from asset entries, one for device folders and one for backup
 * (cloud) folders, and publishes them through two behavior subjects. init runs once: it merges
 * tag-map changes with entry-count changes and re-queries the entries that have a local or cloud
 * copy and carry none of the tags of type 101. It then rebuilds both maps in handleAssets on a
 * single-thread scheduler, at most once per second. The public loaders subscribe to the subjects
 * and trigger init, while findFolder reads the device map directly. The same two map objects are
 * cleared, refilled and emitted on every rebuild, so subscribers keep receiving those instances.
 */
package app.asset.entry

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Folder
import app.util3.LoadingEntity
import app.util3.NamedThreadFactory
import app.util3.StoragePaths
import app.util3.Logger2.debug
import app.util3.Logger2.errorMsg
import app.util3.Logger2.errorReport
import app.util3.Logger2.verbose
import generated.outline.StringBuilderHelper
import app.asset.extra.AssetExtraRepository
import app.space.SpaceContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableSubscriber
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import org.reactivestreams.Subscription
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class AssetFolderMgr constructor(val spaceContext: SpaceContext, private val assetEntryMgr: AssetEntryManager, private val tagStore: TagStore, private val assetExtraRepository: AssetExtraRepository) : LoadingEntity() {

    private var started = false
    private val folders = HashMap<String, Folder>()
    private val cloudFolders = HashMap<String, Folder>()
    val foldersSubject: Subject<MutableMap<String, Folder>> = io.reactivex.subjects.BehaviorSubject.create<MutableMap<String, Folder>>()
    val cloudFoldersSubject: Subject<MutableMap<String, Folder>> = io.reactivex.subjects.BehaviorSubject.create<MutableMap<String, Folder>>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val logTag = "AssetFolderMgr${spaceContext.id}"
    /**
     * Backed by a one-thread executor, so rebuilds run one after another and never touch the maps
     * concurrently.
     */
    private lateinit var mScheduler: Scheduler

    init {
        val singleExe: ExecutorService = Executors.newFixedThreadPool(1, NamedThreadFactory("AssetFolderMgr${spaceContext.name}", false))
        mScheduler = Schedulers.from(singleExe)
    }

    @Synchronized
    override fun init() {
        // Every subscription to loadFolders or queryFolders calls init; the lock and this flag
        // turn later calls into no-ops, so only one pipeline is ever built.
        if (started) {
            return
        }
        started = true
        debug(logTag, "space:${spaceContext.id} init")
        // combineLatest fires only after both sources have emitted once, then on each change of
        // either; the values are discarded because only the trigger matters. The query in map runs
        // on the upstream thread, before the switch to mScheduler.
        Flowable.combineLatest(tagStore.observeTagAssetMap().toFlowable(BackpressureStrategy.LATEST), assetEntryMgr.observeEntryCount(),
                BiFunction<Any, Any, Unit> { _, _ -> Unit })
                .map { queryTaggedAssets(this, it) }
                .observeOn(this.mScheduler, false, 1).throttleLast(1, TimeUnit.SECONDS, this.mScheduler)
                .doOnNext { handleAssets(this, it) }
                .subscribe(object : FlowableSubscriber<Any> {
                    // Demand is unbounded; the throttle upstream already limits how often rebuilds
                    // arrive.
                    override fun onSubscribe(s: Subscription) {
                        s.request(Long.MAX_VALUE)
                        debug(logTag, "onSubscribe")
                        ObjectHelper.requireNonNull(s, "subscription is null")
                        // Holding the subscription in disposables keeps a handle to cancel the
                        // pipeline.
                        disposables.add(Disposables.fromSubscription(s))
                    }

                    override fun onNext(dataSnapShot: Any) {
                        // The first completed rebuild marks this entity as loaded; later rebuilds
                        // repeat the call.
                        markFullLoaded()
                        verbose(logTag, "onNext")
                    }

                    override fun onComplete() {
                        errorMsg(logTag, "onComplete")
                    }

                    override fun onError(t: Throwable) {
                        errorReport(logTag, t)
                        StringBuilderHelper.reportCause(t, StringBuilder("Cause by "), ", ", 30, false, "assetQueryMgr.change: ", "folder", "AssetFolderMgr")
                    }
                })
    }

    /** The device folders, as a list again after each rebuild; subscribing starts the rebuilds. */
    fun loadFolders(): io.reactivex.Observable<List<Folder>> =
        foldersSubject.map<List<Folder>> { ArrayList(it.values) }.doOnSubscribe { init() }

    /** The backup (cloud) folders, as a list again after each rebuild; subscribing starts the rebuilds. */
    fun queryFolders(): io.reactivex.Observable<List<Folder>> =
        cloudFoldersSubject.map<List<Folder>> { ArrayList(it.values) }.doOnSubscribe { init() }

    /** The device folder of that path, as the last rebuild found it; null before the first or when none holds photos. */
    fun findFolder(path: String): Folder? = folders[path]

    /**
     * Emits the live maps by reference, not copies, so a subscriber sees later clears and inserts
     * made on the scheduler thread.
     */
    private fun notifyFolders() {
        verbose(logTag, "notifyFolders:${folders.size}")
        verbose(logTag, "notifyCloudFolders:${cloudFolders.size}")
        foldersSubject.onNext(folders)
        cloudFoldersSubject.onNext(cloudFolders)
    }

    companion object {
        /**
         * Returns the entries that exist locally or in the cloud and whose asset has none of the
         * tag ids of type 101.
         */
        private fun queryTaggedAssets(folderMgr: AssetFolderMgr, it: Unit): List<AssetEntry> {
            val dateTags = folderMgr.tagStore.getTagsByType(101)

            val tagIds = dateTags.map { it.id }.toLongArray()
            val assetEntries = folderMgr.assetEntryMgr.allEntries.filterNotNull()
            val filterEntities = assetEntries.filter { ite -> (ite.hasCloud() || ite.hasLocal()) && !ite.asset.hasTags(tagIds) }
            return filterEntities
        }

        private fun handleAssets(folderMgr: AssetFolderMgr, assetEntries: List<AssetEntry>) {
            // Clearing first drops folders that no longer hold any entry; meanwhile subscribers
            // can receive partly built maps, because notifyFolders also runs after each chunk.
            folderMgr.folders.clear()
            folderMgr.cloudFolders.clear()
            debug(folderMgr.logTag, "batchHandleAssets:${assetEntries.size}")
            // Each chunk triggers one getBatch call for its cloud entries; for example, 2000
            // entries give chunks of 900, 900 and 200, so three batch queries and three
            // intermediate emissions.
            assetEntries.chunked(900).forEach { assetEntities ->
                assetEntities.filter { entry -> entry.hasLocal() }.filter { ite -> !ite.resourcePath.isNullOrEmpty() }.forEach {
                    val path = it.resourcePath!!
                    val assetId = it.asset.localId
                    // The folder is keyed by the path's tail. When the tail is null the lookup is
                    // skipped and a new folder named by the full path is created; the first entry
                    // seen in a folder becomes its provisional cover.
                    val folderName = StoragePaths.getFileTail(path)
                    var folder = if (folderName == null) null else folderMgr.folders[folderName]
                    if (folder == null) {
                        folder = Folder(folderName ?: path)
                        folder.coverAssetId = assetId
                        folderMgr.folders[folder.path] = folder
                    }
                    folder.let { entry -> it.folder = entry }
                }
                val allAssets = assetEntities.filter { it.hasCloud() }
                val allAssetIds = allAssets.map { it.id }
                val assetExtras = folderMgr.assetExtraRepository.getBatch(allAssetIds)
                val cloudFolderMap = mutableMapOf<String, Folder>()
                assetExtras.forEach {
                    val path = it.sourcePath
                    if (path.isNullOrEmpty()) {
                        return@forEach
                    }
                    var bckName = path
                    // Every source path with this prefix is merged into one shared folder name.
                    if (path.startsWith("ios:")) {
                        bckName = "iOS备份/xxx"
                    }
                    val bckId = it.assetId
                    val folderName = StoragePaths.getFileTail(bckName)
                    var folder = if (folderName == null) null else folderMgr.cloudFolders[folderName]
                    if (folder == null) {
                        folder = Folder(folderName ?: bckName)
                        folder.coverAssetId = bckId
                        folderMgr.cloudFolders[folder.path] = folder
                    }
                    // Keyed by the asset id carried by each extra record, which the next loop
                    // matches against each entry's asset localId.
                    cloudFolderMap[it.assetId] = folder
                }
                assetEntities.filter { it.hasCloud() }.forEach {
                    // Entries with no matching extra record are left unchanged.
                    val folder = cloudFolderMap[it.asset.localId] ?: return@forEach
                    it.cloudFolder = folder
                }

                folderMgr.notifyFolders()
            }

            // Groups the entries by the device folder set above; the null group, entries without a
            // local resource path, is dropped.
            val folderMap = assetEntries.groupBy { it.folder }
                    .toMutableMap() as LinkedHashMap<Folder?, MutableList<AssetEntry>>
            folderMap.remove(null)
            folderMap.forEach foldersEach@{ (folder, assetEntries) ->
                val sameFolder = folderMgr.folders[folder!!.path] ?: return@foldersEach
                // For example, a folder with 3 local-only entries and 1 entry both local and in
                // the cloud gets assetCount 4, waitBackupCount 3 and localAssetCount 4.
                sameFolder.assetCount = assetEntries.size
                sameFolder.waitBackupCount = assetEntries.filter { it.hasLocal() && !it.hasCloud() }.size
                sameFolder.localAssetCount = assetEntries.filter { it.hasLocal() }.size
            }
            folderMgr.notifyFolders()

            val cloudFolderMap = assetEntries.groupBy { it.cloudFolder }
                    .toMutableMap() as LinkedHashMap<Folder?, MutableList<AssetEntry>>
            cloudFolderMap.remove(null)

            cloudFolderMap.forEach cFoldersEach@{ (folder, assetEntries) ->
                val sameFolder = folderMgr.cloudFolders[folder!!.path] ?: return@cFoldersEach
                sameFolder.assetCount = assetEntries.size
                // A cloud folder never counts entries as waiting for backup.
                sameFolder.waitBackupCount = 0
                sameFolder.localAssetCount = assetEntries.filter { it.hasLocal() }.size
                // the cover of a cloud folder is its most recently generated asset
                val maxCreateAtAsset = assetEntries.maxBy { it.asset.generatedAt }?.asset
                        ?: return@cFoldersEach
                val coveredAssetId = maxCreateAtAsset.localId
                // This replaces the first-seen cover set during the chunk pass.
                sameFolder.coverAssetId = coveredAssetId
            }
            folderMgr.notifyFolders()
            debug(folderMgr.logTag, "batchHandleAssets.finished folder:${folderMgr.folders.values.size}")
            debug(folderMgr.logTag, "batchHandleAssets.finished cloudFolder:${folderMgr.cloudFolders.values.size}")
        }
    }
}
