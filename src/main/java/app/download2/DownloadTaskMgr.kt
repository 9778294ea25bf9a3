/*
 * Keeps one in-memory DownloadTask summary, with allItems, remainingItems and errorItems keyed by
 * requestId, in step with the download items that DownloadItemMgr persists. It publishes that
 * summary through a BehaviorSubject, which observers read at no more than one update per second.
 * startTask records new items in the maps and inserts them into the repository in chunks. It then
 * either starts just those items or moves the whole task to state 1. onItemStatusChanged prunes
 * the maps as items finish, fail or are dropped, and gotoState switches the task between working
 * and paused. The same task object is mutated in place and re-emitted each time.
 */
package app.download2

import android.text.TextUtils
import app.photo.domain.core.ErrorReporter
import app.asset.entry.AssetEntryManager
import app.asset.extra.AssetExtraRepository
import app.space.SpaceContext
import app.download3.DownloadItem
import app.download3.DownloadSwitch
import app.download3.DownloadTask
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.util3.ThreadUtils
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.getExtensionIndex
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.system.measureTimeMillis

class DownloadTaskMgr(
    private val spaceContext: SpaceContext,
    private val downloadItemMgr: DownloadItemMgr,
    private val downloadSetting: DownloadSwitch,
    val assetExtraRepository: AssetExtraRepository,
    val assetEntryMgr: AssetEntryManager
) {

    /**
     * Every emission on taskStatusSubject carries this same object, so subscribers holding it also
     * see later in-place changes.
     */
    private val task = DownloadTask()
    val disposables = CompositeDisposable()

    /**
     * Seeded with the task, so a new subscriber gets the current summary at once, before any
     * change occurs.
     */
    private val taskStatusSubject = BehaviorSubject.createDefault(task)

    /**
     * A fixed pool of exactly one thread, so work scheduled here, such as cancelItems, runs one
     * job at a time in submission order. The spaceId in the thread name tells managers of
     * different spaces apart.
     */
    val singleExecutor = Schedulers.from(
        Executors.newFixedThreadPool(
            1,
            NamedThreadFactory("DownloadTaskMgr" + spaceContext.spaceId, false)
        )
    )

    /**
     * The flag is written to SettingsStore before it is emitted on the switch's subject.
     */
    fun setDownloadEnabled(enabled: Boolean) {
        SettingsStore.getInstance().setDownloadEnable(enabled)
        downloadSetting.downloadEnableSubject.onNext(enabled)
    }

    /**
     * With forceAll, downloads are switched on and the items recorded, and gotoState(1) starts
     * every item left in remainingItems, not only the new ones. Otherwise only the given
     * requestIds are started, and the task state is left as it is. An empty list with forceAll
     * still switches downloads on and calls gotoState(1).
     */
    fun startTask(downloadItems: List<DownloadItem>, forceAll: Boolean): DownloadTask {
        if (forceAll) {
            setDownloadEnabled(true)
            appendTask(downloadItems)
            gotoState(1)
        } else {
            appendTask(downloadItems)
            if (downloadItems.isNotEmpty()) {
                startItemWorking(downloadItems.map { it.requestId })
            }
        }
        return task
    }

    fun cancelItems(assetIds: List<String>) {
        // Observable.just(0) only supplies one tick to carry the cancel onto singleExecutor.
        // assertNotMainThread checks that subscribeOn actually moved the work off the main thread.
        Observable.just(0).doOnNext {
            ThreadUtils.assertNotMainThread()
            Logger2.debug(
                "DownloadAsset",
                "cancelItems cost = " + measureTimeMillis { CancelByAssetIds(assetIds, downloadItemMgr)() } + " ms"
            )
        }.subscribeOn(singleExecutor).subscribe()
    }

    fun cancelAsset(asset: String) {
        downloadItemMgr.jumpToAsset(asset)
    }

    fun notifyStateChanged() {
        Logger2.debug("DownloadTaskMgr", task.toString())
        taskStatusSubject.onNext(task)
    }

    private fun onTaskUpdated(updated: DownloadTask) {
        taskStatusSubject.onNext(task)
    }

    fun observeStatus(): Flowable<DownloadTask> {
        // throttleLast keeps the latest task from each one-second window, so ten item changes
        // within one second yield a single emission. LATEST backpressure then drops older
        // summaries for slow consumers.
        return taskStatusSubject.throttleLast(1, TimeUnit.SECONDS)
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Item states 3, 4 and 5 take the item out of remainingItems. Only state 4 keeps it in
     * errorItems. Item state 2 moves the whole task to state 3.
     */
    private fun onItemStatusChanged(downloadItem: DownloadItem) {
        when (downloadItem.state.get()) {
            2 -> {
                task.state = 3
            }
            3 -> {
                task.remainingItems.remove(downloadItem.requestId)
                task.errorItems.remove(downloadItem.requestId)
                task.updateState()
            }
            4 -> {
                task.remainingItems.remove(downloadItem.requestId)
                task.errorItems[downloadItem.requestId] = DownloadTask.ItemId(downloadItem)
                task.updateState()
            }
            5 -> {
                task.remainingItems.remove(downloadItem.requestId)
                task.errorItems.remove(downloadItem.requestId)
                task.updateState()
            }
            else -> {
                task.updateState()
            }
        }
        // Emits after every branch, including states that only recompute through updateState.
        notifyStateChanged()
    }

    fun onDownloadEnableChanged(downloadEnableItem: Boolean) {
        // When nothing remains, toggling downloads leaves the task state unchanged, so an empty
        // task is never marked working or paused.
        if (task.remainingItems.isEmpty()) {
            Logger2.debug("DownloadTaskMgr", "nothing remain todo, skip")
            return
        }
        // 1: working, 2: paused
        val state = if (downloadEnableItem) 1 else 2
        gotoState(state)
    }

    fun getDownloadObservable(): Observable<Boolean> {
        return this.downloadSetting.observeDownloadEnable()
    }

    /**
     * Rebuilds all three maps from the repository. State 4 goes to errorItems, states up to 2 go
     * to remainingItems, and every item goes to allItems, so states 3 and 5 appear only there. The
     * task state itself is not touched.
     */
    fun loadTaskItems() {
        task.errorItems.clear()
        task.remainingItems.clear()
        task.allItems.clear()
        val items = downloadItemMgr.downloadTaskRepository.items
        for (item in items) {
            val itemId = DownloadTask.ItemId(item)
            if (item.state.get() == 4) {
                task.errorItems[item.requestId] = itemId
            } else if (item.state.get() <= 2) {
                task.remainingItems[item.requestId] = itemId
            }
            task.allItems[item.requestId] = itemId
        }
    }

    fun gotoState(state: Int) {
        Logger2.debug("DownloadTaskMgr", "goto state from ${task.state} to $state")
        when (state) {
            0 -> {
                Logger2.debug("DownloadTaskMgr", "init state $state")
            }
            1 -> {
                // Only states 0 and 2 move to 1 and emit. From any other state the call logs and
                // still goes on to start the remaining items.
                if (task.state == 0 || task.state == 2) {
                    task.state = 1
                    notifyStateChanged()
                } else {
                    Logger2.debug("DownloadTaskMgr", "task has already start")
                }
                if (task.remainingItems.isNotEmpty()) {
                    val requestIds = task.remainingItems.values.map { it.requestId }
                    startItemWorking(requestIds)
                }
            }
            // Pausing stops only running items that are still in remainingItems. It then resets
            // their stored state to 0, so they can be started again later.
            2 -> {
                task.state = 2
                notifyStateChanged()
                // 暂停全部任务
                val requestIds = task.remainingItems.values.map { it.requestId }
                downloadItemMgr.mRunningItems.values.forEach {
                    if (requestIds.contains(it.requestId)) {
                        downloadItemMgr.cancelItem(it.requestId)
                    }
                }
                // Every remaining item is reset to 0, including ones that were not running.
                // removeEndedAndRefresh then runs after the cancels.
                val items = downloadItemMgr.downloadTaskRepository.getItems(requestIds.toList())
                downloadItemMgr.setItemsState(0, items)
                downloadItemMgr.removeEndedAndRefresh()
            }
            // States 3, 4 and 5 cannot be entered through this method; the call only logs.
            3, 4, 5 -> {
                Logger2.debug("DownloadTaskMgr", "not support goto $state")
            }
            else -> {
            }
        }
    }

    /**
     * A requestId that is added again is cleared from errorItems and overwritten in allItems and
     * remainingItems, so a retried item counts as remaining, not failed.
     */
    private fun appendTask(items: List<DownloadItem>) {
        Logger2.debug("DownloadTaskMgr", "appendTask:${items}")
        items.forEach {
            task.errorItems.remove(it.requestId)
            task.allItems[it.requestId] = DownloadTask.ItemId(it)
            task.remainingItems[it.requestId] = DownloadTask.ItemId(it)
        }

        // Each chunk of at most 100 items runs its own query for all state-4 items. It marks those
        // whose requestId is in the chunk as state 5, then inserts the chunk. For example, 250
        // items make chunks of 100, 100 and 50, with three queries.
        items.chunked(100).forEach {
            // 限制为 100 个
            // 处理掉旧的失败任务
            val oldFailedItems = downloadItemMgr.downloadTaskRepository.getItemsByState(4).filter { f ->
                it.any { requestItem ->
                    requestItem.requestId == f.requestId
                }
            }
            downloadItemMgr.setItemsState(5, oldFailedItems)
            downloadItemMgr.downloadTaskRepository.insertItems(it)
        }
    }

    /**
     * Loads the stored items for the given ids and hands them to transitionItems with target state
     * 1.
     */
    private fun startItemWorking(requestIds: List<Long>) {
        val items = downloadItemMgr.downloadTaskRepository.getItems(requestIds)
        downloadItemMgr.transitionItems(1, items)
    }

    /**
     * Cancels the running items of these assets, then resets all their stored items to state 0.
     * Unlike gotoState(2), the task maps and task state are left as they are.
     */
    private fun cancelAssetTasks(assetIds: List<String>) {
        downloadItemMgr.mRunningItems.values.forEach {
            if (assetIds.contains(it.assetId)) {
                downloadItemMgr.cancelItem(it.requestId)
            }
        }
        val items = downloadItemMgr.downloadTaskRepository.findItemsByAssetIds(assetIds)
        downloadItemMgr.setItemsState(0, items)
        downloadItemMgr.removeEndedAndRefresh()
    }

    /**
     * Moves every stored item of these assets to state 1 whatever its current state, without
     * touching the task maps.
     */
    private fun resumeAssetTasks(assetIds: List<String>) {
        val items = downloadItemMgr.downloadTaskRepository.findItemsByAssetIds(assetIds)
        downloadItemMgr.transitionItems(1, items)
    }

    private fun removeAssetRecords(assetIds: List<String>) {
        // The request ids are looked up before deleting, because once the rows are gone they can
        // no longer be mapped from asset id to requestId. The maps are pruned without emitting a
        // new summary.
        downloadItemMgr.downloadTaskRepository.findItemsByAssetIds(assetIds).map { it.requestId }.also {
            it.forEach {
                task.errorItems.remove(it)
                task.allItems.remove(it)
                task.remainingItems.remove(it)
            }
        }
        // Deletes in chunks of at most 100 asset ids per repository call.
        assetIds.chunked(100).forEach {
            downloadItemMgr.downloadTaskRepository.deleteByAssetIds(it)
        }
    }

    companion object {
        // The transmission list's actions on the assets of one space, run on the manager's single
        // executor (the tick only carries them there).
        @JvmStatic
        fun removeAssets(mgr: DownloadTaskMgr, assetIds: List<String>, tick: Int) = mgr.removeAssetRecords(assetIds)

        @JvmStatic
        fun pauseAssets(mgr: DownloadTaskMgr, assetIds: List<String>, tick: Int) = mgr.cancelAssetTasks(assetIds)

        @JvmStatic
        fun continueAssets(mgr: DownloadTaskMgr, assetIds: List<String>, tick: Int) = mgr.resumeAssetTasks(assetIds)

        @JvmStatic
        fun jumpAsset(mgr: DownloadTaskMgr, assetId: String, tick: Int) = mgr.cancelAsset(assetId)
    }

    /**
     * The name is IMG_ followed by generatedAt formatted as yyyyMMdd_HHmmss_SSS in the default
     * time zone, then the extension, as in IMG_<date>_<time>_<millis>.jpg. When getExtensionIndex
     * gives null or empty, the extension falls back to mp4 for video and jpg otherwise.
     */
    fun buildFileName(entry: AssetEntry): String {
        val nameBuilder = StringBuffer()
        var ext = getExtensionIndex(entry.asset.mimeIndex)
        if (TextUtils.isEmpty(ext)) {
            ext = if (entry.asset.isVideo) "mp4" else "jpg"
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        val formatter = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())
        nameBuilder.append("IMG_").append(
            formatter.format(
                Date(
                    entry.asset.generatedAt
                )
            )
        )
            .append(".$ext")
        return nameBuilder.toString()
    }
}

private fun DownloadTaskMgr.logStartError(it: Throwable) {
    ErrorReporter.report("DownloadTaskMgr", "download", "startItemWorking: ", it)
}

private fun DownloadTaskMgr.logStart() {
    Logger2.info("DownloadTaskMgr", "downloadTaskMgr start working!")
}

private fun DownloadTaskMgr.logError(e: Throwable) {
    Logger2.errorMsg("DownloadTaskMgr", e.message)
}

private fun DownloadTaskMgr.logErrorMessage(e: Throwable) {
    Logger2.errorMsg("DownloadTaskMgr", "err:${e.message}")
}

private fun DownloadTaskMgr.logItemMgrStart(disposable: Disposable) {
    Logger2.info("DownloadTaskMgr", "downloadItemMgr start working!")
}

private fun DownloadTaskMgr.logDownloadItemsSize(downloadItems: List<DownloadItem>, disposable: Disposable) {
    Logger2.debug("DownloadTaskMgr", "downloadItems size :${downloadItems.size}")
}

private fun DownloadTaskMgr.logDownloadEnable(enable: Boolean) {
    Logger2.info("DownloadTaskMgr", "downloadEnable = $enable")
}
