/*
 * Builds moments, which are groups of asset ids produced by templates, and stores them.
 * refreshMoments runs one pipeline on the shared executor: it fetches the update package for
 * configSetName, loads templates, reopens the temporary database, imports assets, runs the
 * templates, clears the link tables, merges the result with stored moments and reports statistics.
 * startAutoRefresh drives refreshMoments from changes to the asset count and the tag map.
 * configSetName must be set before a refresh runs, because the pipeline dereferences it. The
 * refreshing flag, statsByComposeType, momentQueue and the static totals in ComposeStats are
 * shared across runs and are cleared by resetStats.
 */
package app.moment.factory

import android.text.TextUtils
import android.util.Log

import app.util3.Logger2 as Logger
import app.util3.StoragePaths
import app.common.error.AppException
import app.util.executor.ExecutorHolder
import app.gecko.GeckoManager
import com.bytedance.geckox.model.UpdatePackage
import app.events.Monitor
import app.prefs2.SettingsStore
import app.intercept.InterceptEventBus
import app.asset.entry.AssetEntryManager
import app.asset.entry.AssetStore
import app.asset.entry.TagStore
import app.moment.importer.ComposeType
import app.moment.importer.Moment
import app.moment.importer.MomentImporter
import app.moment.importer.MomentQueue
import app.moment.importer.TemplateExecutor
import app.moment.data.AssetMomentDaoImpl
import app.moment.data.MomentAssetDaoImpl
import app.moment.data.MomentAssetsRepository
import app.moment.repository.MomentRepository
import app.photo.moment.domain.sort.MomentSortType
import app.moment.template.TemplateStore

import cn.lorriren.domain.core.entity.AssetComparator
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.moment.domain.sqldb.MomentTempDatabase

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.observables.GroupedObservable
import io.reactivex.subjects.SingleSubject

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import app.util2.z_2

class MomentRecommender(assetImporter: MomentImporter,
                        templateExecutor: TemplateExecutor,
                        templateStore: TemplateStore,
                        repository: MomentRepository,
                        momentAssetsRepository: MomentAssetsRepository,
                        tagStore: TagStore,
                        assetEntryManager: AssetEntryManager,
                        assetStore: AssetStore) {

    /**
     * Set while a refresh is in flight and cleared when the pipeline ends or in reportStats.
     * refreshMoments returns early while it is true, so overlapping triggers are dropped, not
     * queued.
     */
    @Volatile
    private var refreshing: Boolean = false
    /**
     * Set only in startAutoRefresh, so every refresh of one auto-refresh session reports its cost
     * measured from the session start.
     */
    private var refreshStartTime: Long = 0L
    private val assetImporter: MomentImporter
    private val templateExecutor: TemplateExecutor
    private val templateStore: TemplateStore
    val momentRepository: MomentRepository
    private val momentAssetsRepository: MomentAssetsRepository
    private val tagStore: TagStore
    private val assetEntryManager: AssetEntryManager
    private val assetStore: AssetStore
    var configSetName: String? = null
    /**
     * Reported as the number of refreshes already reported in this session, then incremented. It
     * is zeroed when auto refresh subscribes, errors or completes.
     */
    private val refreshCount = AtomicInteger(0)
    @Volatile
    private var autoRefreshSubscription: Disposable? = null
    /**
     * Holds the live refresh and auto-refresh subscriptions. Each observer removes its own
     * disposable when it terminates.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Per-run counters keyed by compose type. They are created lazily through getStats and cleared
     * by resetStats.
     */
    private val statsByComposeType: MutableMap<ComposeType, ComposeStats> = HashMap()
    private val momentComparator: Comparator<String>
    private val momentQueue: MomentQueue

    init {
        this.assetImporter = assetImporter
        this.templateExecutor = templateExecutor
        this.templateStore = templateStore
        this.momentRepository = repository
        this.momentAssetsRepository = momentAssetsRepository
        this.tagStore = tagStore
        this.assetEntryManager = assetEntryManager
        this.assetStore = assetStore
        val order = AssetComparator.Order.CREATION_TIME_DESC
        // Orders asset ids by the creation time of the assets they name, newest first, through
        // compareAssets.
        this.momentComparator = Comparator { o1, o2 -> compareAssets(order, o1, o2) }
        this.momentQueue = MomentQueue(momentComparator)
    }


    /**
     * Counters for one compose type in one refresh. The companion totals are statics, so every
     * MomentRecommender instance writes the same totals.
     */
    class ComposeStats {
        var momentCount: Int = 0
        var assetCount: Int = 0
        /**
         * Counts moments that the duplicate check in saveMoments dropped, together with their
         * assets.
         */
        var skippedMomentCount: Int = 0
        var skippedAssetCount: Int = 0
        /**
         * newAssetCount is the net change against the stored moment and can go negative when a
         * moment shrinks.
         */
        var newMomentCount: Int = 0
        var newAssetCount: Int = 0


        companion object {
            var totalMomentCount: Int = 0
            var totalAssetCount: Int = 0
            var totalNewMomentCount: Int = 0
            var totalNewAssetCount: Int = 0
        }
    }

    /**
     * Only wires up the pipeline and returns. The work runs on the shared executor, so the
     * volatile flag, not the lock, keeps a second call out while a run is still going.
     */
    @Synchronized
    fun refreshMoments() {
        if (refreshing) {
            Logger.errorMsg(TAG, "isWorking, ignore refresh")
            return
        }

        this.refreshing = true
        Logger.debug(TAG, "refreshMoments")
        // A false template load or an empty template list filters the item out, so the stream
        // completes without a list and still reports stats. The Boolean from queryAssets is not
        // passed on, because executeTemplates reads templateStore. resetStats runs before
        // saveMoments, so the counts saveMoments records belong to this run only.
        Observable.just(0)
                .observeOn(ExecutorHolder.getExecutor())
                .doOnNext { ComposeStats.totalMomentCount = 0; ComposeStats.totalAssetCount = 0; ComposeStats.totalNewMomentCount = 0; ComposeStats.totalNewAssetCount = 0 }
                .doOnNext { Monitor.queryChannel("refreshMoment", TAG) }
                .map { getGeckoNewVersionPackage(configSetName!!) }
                .map { loadTemplates(it) }
                .filter { it }
                .filter { templateStore.templates.size > 0 }
                .doOnNext { reloadTempDatabase() }
                .flatMapSingle({ queryAssets(it) }, false)
                .map { executeTemplates() }
                .doOnNext { releaseMomentAssets(it) }
                .doOnNext { resetStats() }
                .doOnNext { saveMoments(it) }
                .doOnNext {
                    // Sums the full template output, including moments that saveMoments skipped as
                    // duplicates, then logs one monitor group per compose type seen in this run. A
                    // moment with null assets counts as zero assets.
                    if (!z_2.a(it)) {
                        for (moment in it) {
                            val composeType = moment.composeType
                            val stats = getStats(composeType)
                            val assetCount = if (moment.assets == null) 0 else moment.assets.size
                            stats.momentCount++
                            stats.assetCount += assetCount
                            ComposeStats.totalAssetCount += assetCount
                            ComposeStats.totalMomentCount++
                        }
                        for ((composeType, value) in statsByComposeType) {
                            Monitor.logGroup40("topicsNumber", composeType.toString(),
                                    value.momentCount, value.assetCount,
                                    value.skippedMomentCount, value.skippedAssetCount,
                                    value.newMomentCount, value.newAssetCount)
                        }
                    }
                }
                .doOnComplete { reportStats() }
                .doOnError { reportStats() }
                .subscribe(object : Observer<List<Moment>> {
                    // Kept so that the terminal callbacks remove exactly this subscription from
                    // disposables.
                    private var subscription: Disposable? = null

                    override fun onSubscribe(d: Disposable) {
                        subscription = d
                        disposables.add(d)
                        refreshing = true
                    }

                    override fun onNext(momentList: List<Moment>) {}

                    // Reached after doOnError has already reported stats. Clearing the flag lets
                    // the next trigger start a new refresh.
                    override fun onError(e: Throwable) {
                        subscription?.let { disposables.delete(it) }
                        refreshing = false
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        subscription?.let { disposables.delete(it) }
                        refreshing = false
                    }
                })
    }

    /**
     * Returns the counters for a compose type, creating and storing a zeroed entry on first use so
     * callers can increment without null checks.
     */
    fun getStats(composeType: ComposeType): ComposeStats {
        var stats = statsByComposeType[composeType]
        if (stats == null) {
            stats = ComposeStats()
            statsByComposeType[composeType] = stats
        }
        return stats
    }

    /**
     * Sends the run totals to the monitor and then zeros everything. A failure while reading the
     * channel or reporting is only logged, so the reset still happens. Example: a start of 10000
     * ms and a current time of 73500 ms give a cost of 63 seconds, because integer division drops
     * the fraction.
     */
    fun reportStats() {
        refreshing = false
        try {
            val refreshChannel = Monitor.readChannel("refreshMoment", TAG)
            val costTime = (System.currentTimeMillis() - refreshStartTime) / 1000
            Monitor.reportRefresh(refreshChannel, costTime,
                    ComposeStats.totalMomentCount,
                    ComposeStats.totalAssetCount,
                    refreshCount.getAndAdd(1),
                    ComposeStats.totalNewMomentCount,
                    ComposeStats.totalNewAssetCount)
        } catch (e: Exception) {
            Logger.errorMsg(TAG, e.message)
        }

        resetStats()
    }

    /**
     * Clears the cover queue as well as the counters, so saveMoments refills the queue from the
     * stored covers before any new cover is chosen.
     */
    fun resetStats() {
        momentQueue.queue.clear()
        statsByComposeType.clear()

        ComposeStats.totalMomentCount = 0
        ComposeStats.totalAssetCount = 0
        ComposeStats.totalNewMomentCount = 0
        ComposeStats.totalNewAssetCount = 0
    }

    /**
     * Starts the change-driven refresh stream only once. A second call while the stream is live
     * returns without replacing configSetName.
     */
    @Synchronized
    fun startAutoRefresh(configSetName: String) {
        if (autoRefreshSubscription != null && !autoRefreshSubscription!!.isDisposed) {
            Logger.debug(TAG, "moment is start working, skip")
            return
        }

        this.configSetName = configSetName
        refreshStartTime = System.currentTimeMillis()
        // combineLatest emits only after both the entry count and the tag map have produced a
        // value. After that it emits on every change of either one and forwards the entry-count
        // value.
        val changeObservable = Observable.combineLatest(
                assetEntryManager.observeEntryCount().toObservable(),
                tagStore.observeTagAssetMap(),
                BiFunction<Any, Int, Any> { assetEntries, _ -> assetEntries })
        // The first value triggers a refresh 5 seconds late and the next value 15 seconds late.
        // source3 drops the first two values of its own subscription and passes the rest for 60
        // seconds. concat subscribes each stage only after the previous one completes, and when
        // source3 ends, onComplete clears autoRefreshSubscription.
        val source1 = changeObservable.take(1L).delay(5L, TimeUnit.SECONDS)
        val source2 = changeObservable.skip(1L).take(1L).delay(15L, TimeUnit.SECONDS)
        val source3 = changeObservable.skip(2L).take(60L, TimeUnit.SECONDS)
        Observable.concat(source1, source2, source3).observeOn(ExecutorHolder.getExecutor())
                .doOnNext { onAutoRefresh(it) }
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(disposable: Disposable) {
                        disposables.add(disposable)
                        autoRefreshSubscription = disposable
                        refreshCount.set(0)
                        Logger.debug(TAG, "onSubscribe")
                    }

                    override fun onNext(o: Any) {
                        Logger.debug(TAG, "trigger auto refresh")
                    }

                    // The stream is forgotten so that a later startAutoRefresh can start again. At
                    // most 30 stack frames are posted to the intercept event bus.
                    override fun onError(throwable: Throwable) {
                        autoRefreshSubscription?.let { disposables.delete(it) }
                        autoRefreshSubscription = null
                        refreshCount.set(0)
                        throwable.printStackTrace()
                        InterceptEventBus.post("moment", TAG, "startAutoRefresh: " + "Cause by " + throwable.stackTrace.joinToString(", ", limit = 30))
                    }

                    override fun onComplete() {
                        autoRefreshSubscription?.let { disposables.delete(it) }
                        autoRefreshSubscription = null
                        refreshCount.set(0)
                    }
                })
    }

    /**
     * Ignores the emitted value, because refreshMoments decides on its own whether a run is
     * already active.
     */
    private fun onAutoRefresh(o: Any) {
        refreshMoments()
    }

    /**
     * Loads the templates for configSetName at the package version into templateStore and returns
     * whether that worked. Only AppException becomes false, which the pipeline filter uses to stop
     * the run; any other exception ends the refresh through onError. The sort type is matched by
     * typeName, and an empty or unmatched name falls back to MOMENT_CREATION_DESC.
     */
    private fun loadTemplates(updatePackage: UpdatePackage): Boolean {
        val setName = configSetName
        val version = updatePackage.version
        var loaded = false
        try {
            val result = templateStore.loader.loadTemplates(setName!!, version)
            templateStore.maxMomentCount = result.maxMomentCount
            templateStore.sqls = result.sqls
            templateStore.templates = result.templates
            val sortTypeName = result.sortTypeName
            var sortType: MomentSortType? = null
            if (!TextUtils.isEmpty(sortTypeName)) {
                for (type in MomentSortType.values()) {
                    if (sortTypeName == type.typeName) {
                        sortType = type
                        break
                    }
                }
            }
            templateStore.sortType = sortType ?: MomentSortType.MOMENT_CREATION_DESC
            loaded = true
        } catch (e: AppException) {
            e.printStackTrace()
        }
        return loaded
    }

    /**
     * Closes the shared temporary database and clears its static instance before calling
     * getDatabase, then hands the result to momentAssetsRepository so the repository does not keep
     * the closed instance.
     */
    private fun reloadTempDatabase() {
        val database = MomentTempDatabase.INSTANCE
        if (database != null) {
            database.close()
            MomentTempDatabase.INSTANCE = null
        }
        momentAssetsRepository.database = MomentTempDatabase.getDatabase()
    }

    /**
     * Runs the template set's SQL statements first, skipping null or empty ones, then runs each
     * template in order and collects its moments. A template that throws is logged to the monitor
     * and skipped. The loop stops after the first template that pushes the total above
     * maxMomentCount, so the result can exceed it: with a max of 50, 48 collected and 5 more from
     * the next template, it holds 53.
     */
    private fun executeTemplates(): List<Moment> {
        val sqls = templateStore.sqls
        if (!z_2.a(sqls)) {
            for (sql in sqls) {
                if (!TextUtils.isEmpty(sql)) {
                    templateExecutor.momentAssetsRepository.execSql(sql!!)
                }
            }
        }
        val moments = ArrayList<Moment>()
        val templates = templateStore.templates
        val maxMomentCount = templateStore.maxMomentCount
        for (template in templates) {
            if (template != null) {
                val templateMoments: List<Moment>
                try {
                    templateMoments = templateExecutor.execute(template)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Monitor.logMonitor(TAG, template.name + " has a error, message: " + e.message)
                    continue
                }
                moments.addAll(templateMoments)
            }
            if (moments.size > maxMomentCount) {
                break
            }
        }
        return moments
    }

    /**
     * Marks the importer as not released, then empties the moment-to-asset and asset-to-moment
     * tables, each in its own transaction. Each statement is released in finally, so a failed
     * delete still returns it.
     */
    private fun releaseMomentAssets(list: List<Moment>) {
        assetImporter.isReleased = false
        Logger.debug("MomentImporter", "releaseMomentAssetsRepository:")
        val repository = assetImporter.momentAssetsRepository
        val momentAssetDao = repository.database.momentAssetDao() as MomentAssetDaoImpl
        momentAssetDao.db.assertNotSuspendingTransaction()
        val momentAssetStatement = momentAssetDao.deleteAllStatement.acquire()
        momentAssetDao.db.beginTransaction()
        try {
            momentAssetStatement.executeUpdateDelete()
            momentAssetDao.db.setTransactionSuccessful()
        } finally {
            momentAssetDao.db.endTransaction()
            momentAssetDao.deleteAllStatement.release(momentAssetStatement)
        }
        val assetMomentDao = repository.database.assetMomentDao() as AssetMomentDaoImpl
        assetMomentDao.db.assertNotSuspendingTransaction()
        val assetMomentStatement = assetMomentDao.deleteAllStatement.acquire()
        assetMomentDao.db.beginTransaction()
        try {
            assetMomentStatement.executeUpdateDelete()
            assetMomentDao.db.setTransactionSuccessful()
        } finally {
            assetMomentDao.db.endTransaction()
            assetMomentDao.deleteAllStatement.release(assetMomentStatement)
        }
    }

    /**
     * Stored moments are read once, blocking, in priority order, and their covers seed
     * momentQueue. The merge step below removes each matched id from oldMomentMap, so the ids left
     * afterwards belong to stored moments that the templates no longer produce. Those are deleted
     * only when momentDeleteDeprecated is on, and the accepted moments are then inserted.
     */
    private fun saveMoments(momentList: List<Moment>) {
        val needDeleteMoments = ArrayList<Moment>()
        val oldMoments = momentRepository.allOrderByPriority
                .blockingFirst()
        val oldMomentMap = HashMap<String, Moment>()
        for (oldMoment in oldMoments) {
            oldMomentMap[oldMoment.id] = oldMoment
            // 初始化队列
            this.momentQueue.add(oldMoment.cover)
        }

        for (moment in momentList) {
            if (SettingsStore.getInstance().config.skipDuplicateMoment) {
                var skip = false
                // Compares only against moments accepted earlier in this run, so the first of two
                // overlapping moments wins. Example: assets [a,b,c,d] against an accepted [b,c,e]
                // share 2 ids out of the smaller size 3, a ratio of 0.67, so the later moment is
                // skipped.
                for (cacheMoment in needDeleteMoments) {
                    val dampingFactor = getSameSetRatio(moment.assets, cacheMoment.assets)
                    if (dampingFactor > 0.6f) {
                        skip = true
                        break
                    }
                }
                if (skip) {
                    val composeType = moment.composeType
                    val stats = getStats(composeType)
                    stats.skippedMomentCount++
                    stats.skippedAssetCount += moment.assets.size
                    Logger.verbose(TAG, "moment " + moment.id + " skip, cause: duplicate moments, too many same assets")
                    continue
                }
            }
            fuck(moment, oldMomentMap)
            needDeleteMoments.add(moment)
            Logger.verbose(TAG, moment.id + ": " + moment.cover)
        }

        if (SettingsStore.getInstance().config.momentDeleteDeprecated) {
            momentRepository.delete(ArrayList(oldMomentMap.keys))
        }
        momentRepository.insert(needDeleteMoments)
        Logger.debug(TAG, "saveMoment: " + needDeleteMoments.size)
    }

    /**
     * A new id gets momentQueue.selectCover with no extra input. For a known id, the version, the
     * status and a non-empty old title carry over. If asset ids were added, selectCover gets the
     * added ids and the old cover, and the version goes up. If the count changed and the old cover
     * is gone, selectCover runs afresh. Otherwise the old cover stays and is queued. The creation
     * time is inherited unless ids were added.
     */
    private fun fuck(moment: Moment, oldMomentMap: MutableMap<String, Moment>) {
        val oldMoment = oldMomentMap[moment.id]
        if (oldMoment == null) {
            momentQueue.selectCover(moment, null, null)
        } else {
            moment.version = oldMoment.version
            moment.status = oldMoment.status
            moment.title = if (TextUtils.isEmpty(oldMoment.title)) moment.title else oldMoment.title
            val oldAssets = oldMoment.assets
            val newAssets = moment.assets
            // 找出之前没有的 asset
            val addAssets = ArrayList<String>()
            var dataChanged = false
            for (assetId in newAssets) {
                if (!oldAssets.contains(assetId)) {
                    addAssets.add(assetId)
                }
            }
            if (addAssets.isNotEmpty()) {
                momentQueue.selectCover(moment, addAssets, oldMoment.cover)
                dataChanged = true
            }
            else if (oldMoment.assets.size != moment.assets.size && !moment.assets.contains(oldMoment.cover)) {
                momentQueue.selectCover(moment, null, null)
            } else {
                val oldCoverId = oldMoment.cover
                moment.cover = oldCoverId
                momentQueue.add(oldCoverId)
            }
            if (dataChanged) {
                moment.version++
            } else {
                // 发现的时间继承旧的
                moment.createTime = oldMoment.createTime
            }
            oldMomentMap.remove(moment.id)
        }

        val composeType = moment.composeType
        val stats = getStats(composeType)
        if (oldMoment == null) {
            stats.newMomentCount++
            ComposeStats.totalNewMomentCount++
        }
        // Net change: a stored moment with 7 assets that now has 10 adds 3, one that drops to 5
        // adds -2, and a new moment adds its full count.
        var newAssetCount: Int = moment.assets.size
        if (oldMoment != null) {
            newAssetCount -= oldMoment.assets.size
        }
        stats.newAssetCount += newAssetCount
        ComposeStats.totalNewAssetCount += newAssetCount

        // Collects resource paths in the order the entries come back, leaving out null or empty
        // paths. coverPath comes from the entry whose local id equals the cover; if no entry
        // matches, coverPath is not touched here.
        val entries = assetEntryManager.getEntriesByAssetIds(moment.assets)
        val resourcePaths = ArrayList<String>(moment.assets.size)
        moment.assetsPath = resourcePaths
        for (entry in entries) {
            if (entry.resourcePath != null &&
                    entry.resourcePath!!.isNotEmpty()) {
                resourcePaths.add(entry.resourcePath!!)
            }
            if (entry.asset.localId == moment.cover) {
                moment.coverPath = entry.resourcePath
            }
        }

        // assetOrderBy 1 and 2 reorder by entry creation time, and any other value keeps the
        // template order. When sorting applies, assets is replaced by the local ids of the
        // returned entries.
        var comparator: Comparator<AssetEntry>? = null
        when (moment.assetOrderBy) {
            1 -> comparator = AssetComparator.compareAssetEntryCreateTime()
            2 -> comparator = AssetComparator.generateAssetEntryComparator(AssetComparator.Order.CREATION_TIME_ASC)
        }
        if (comparator != null) {
            Collections.sort(entries, comparator)
            val sortedAssetIds = ArrayList<String>(entries.size)

            for (entry in entries) {
                sortedAssetIds.add(entry.asset.localId)
            }
            moment.assets = sortedAssetIds
        }
    }

    /**
     * Groups moments by priority, emitting the groups in the order their first moment appears,
     * sorts each group with the current sort type and joins them into one list. Example:
     * priorities 2, 1, 2 give the two priority-2 moments sorted, then the priority-1 moment.
     */
    fun queryMoments(moments: List<Moment>): ObservableSource<List<Moment>> {
        return Observable.fromIterable(moments)
                .groupBy { getPriority(it) }
                .concatMap({ processMomentGroup(it) }, 2)
                .toList()
                .toObservable()
    }

    private fun processMomentGroup(group: GroupedObservable<Int, Moment>): ObservableSource<Moment> {
        return group
                .toList()
                .toObservable()
                .doOnNext { sortMoments(it) }
                .flatMapIterable { it }
    }

    /**
     * Sorts in place. A null sortType, as before any template load, falls back to
     * MOMENT_CREATION_DESC.
     */
    private fun sortMoments(list: MutableList<Moment>) {
        val sortType = templateStore.sortType
        Collections.sort(list, (sortType ?: MomentSortType.MOMENT_CREATION_DESC).comparator)
    }

    fun logQueryMoments(momentList: List<Moment>) {
        Log.i(TAG, "queryMoments$momentList")
    }

    fun logQueryMoment(list: List<Moment>) {
        Logger.debug(TAG, "queryMoment")
    }

    fun onQueryMomentsError(throwable: Throwable) {
        InterceptEventBus.post("moment", TAG, "queryMoments: " + "Cause by " + throwable.stackTrace.joinToString(", ", limit = 30))
    }

    /**
     * If the importer is marked released, the result is false at once. Otherwise the query is
     * limited to the camera folder in camera-only mode, narrowed with isGif(false), excludeVideo()
     * and screenShot(false), and capped at one asset per 512 bytes of heap the JVM could still
     * use. Example: a max of 256 MiB, a total of 100 MiB and 20 MiB free leave 176 MiB, which
     * gives a limit of 360448 assets.
     */
    private fun queryAssets(it: Boolean): SingleSource<Boolean> {
        val query = AssetQuery.create(assetImporter.spaceContext)
        if (SettingsStore.getInstance().isCameraOnly()) {
            query.filterPath(setOf(
                    StoragePaths.externalRoot
                            + File.separator
                            + StoragePaths.cameraRelativePath))
        }
        val assets: Single<Boolean>
        if (assetImporter.isReleased) {
            assets = Single.just(false)
        } else {
            val isGif = query
                    .isGif(false)
                    .excludeVideo()
                    .screenShot(false)
            val freeMemory = Runtime.getRuntime().freeMemory()
            val totalMemory = Runtime.getRuntime().totalMemory()
            val javaHeapAvailable = Runtime.getRuntime().maxMemory() - totalMemory + freeMemory
            val assetCountLimit = javaHeapAvailable / 512
            Logger.debug("MomentImporter", "javaHeapAvailable:" + javaHeapAvailable / 1024 / 1024 + ", assetLimit:" + assetCountLimit)
            val limit = isGif.countLimit(assetCountLimit.toInt())
            assets = assetImporter.importAssets(assetImporter.assetQueryMgr.observeAssets(limit).firstOrError())
                    .toSingle(false)
        }
        return assets
    }

    /**
     * Counts the ids of array2 that occur in array1 and divides by the smaller size, so 1 means
     * the smaller list is fully contained and an empty list gives 0. Duplicate ids in array2 are
     * each counted. Each contains lookup scans array1, so the cost grows with the product of the
     * two sizes.
     */
    private fun getSameSetRatio(array1: List<String>, array2: List<String>): Float {
        val smallSize = Math.min(array1.size, array2.size)
        if (smallSize <= 0) {
            return 0f
        }
        var sameCount = 0

        for (id in array2) {
            if (array1.contains(id)) {
                sameCount++
            }
        }
        return sameCount / smallSize.toFloat()
    }

    /**
     * Starts an update task for the channel of this name and blocks the executor thread until the
     * task signals the subject. An error signalled there is rethrown and ends the refresh through
     * onError.
     */
    private fun getGeckoNewVersionPackage(packageName: String): UpdatePackage {
        val observer = SingleSubject.create<UpdatePackage>()
        GeckoManager.Updater.UpdateTask(GeckoManager.getChannel(packageName), observer).start()
        return observer.blockingGet()
    }

    /**
     * Null ids sort after non-null ones, and two nulls also return 1. Two non-null ids are
     * compared through the assets looked up in assetStore, using the comparator for the given
     * order.
     */
    private fun compareAssets(order: AssetComparator.Order, o1: String?, o2: String?): Int {
        if (o1 == null) {
            return 1
        } else if (o2 == null) {
            return -1
        }
        val asset1 = assetStore.getAsset(o1)
        val asset2 = assetStore.getAsset(o2)
        return AssetComparator.generateComparator(order).compare(asset1, asset2)
    }

    companion object {
        private const val TAG = "StartMomentRecommend"

        @JvmStatic
        fun getPriority(moment: Moment): Int {
            return moment.priority
        }
    }
}
