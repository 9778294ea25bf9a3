/*
 * Keeps a bounded pool of running download items on top of a repository of stored items. Callers
 * move items between the numbered states through gotoState or transitionItems, and setItemsState
 * applies, emits and persists each change. removeEndedAndRefresh drops every pool entry no longer
 * downloading, then fillRunningPool starts stored waiting items on a shared thread pool, and each
 * item's listener reports back through gotoState and pushItemUpdate. Every change is emitted both
 * as a single item and as a list built from the pool.
 */
package app.download2

import app.util3.FileUtils2
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.util.executor.ExecutorHolder
import app.prefs2.SettingsStore
import app.asset.entry.AssetEntryManager
import app.space.SpaceContext
import app.download3.AssetDownloader
import app.download3.DownloadItem
import app.download3.DownloadProgress
import app.download3.SingleAssetDownloadListener
import app.download.repository.DownloadRepository
import app.download.repository.StateListener
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// item states: 0 idle, 1 waiting, 2 downloading, 3 done, 4 error, 5 cancelled
class DownloadItemMgr(
        val spaceContext: SpaceContext,
        val assetEntryMgr: AssetEntryManager,
        val downloadTaskRepository: DownloadRepository,
        val downloadExecutor: AssetDownloader,
        val itemCompleteHandler: StateListener) {

    val logTag = "DownloadItemMgr"

    /**
     * Asset id set by jumpToAsset and cleared by the next fillRunningPool that gets past its
     * full-pool check.
     */
    private var waitingJumpItem: String? = null
    private val defaultPoolSize = 1


    companion object {
        /**
         * Shared by every manager instance, so across all of them at most 10 download tasks
         * execute at once and the rest queue.
         */
        private val threadPool: ExecutorService = Executors.newFixedThreadPool(10, NamedThreadFactory("DownloadExecutor", false))

        /** The stored items waiting for a slot (state 1). */
        fun loadItems(mgr: DownloadItemMgr, tick: Int): List<DownloadItem> =
                mgr.downloadTaskRepository.getItemsByState(1)

        /** The waiting items that are not running already, so no item is listed twice. */
        fun buildItems(mgr: DownloadItemMgr, items: List<DownloadItem>): List<DownloadItem> =
                items.filter { !mgr.mRunningItems.containsKey(it.requestId) }

        /** The stored items not yet started (state 0). */
        fun getIdleItems(mgr: DownloadItemMgr, count: Int): List<DownloadItem> =
                mgr.downloadTaskRepository.getItemsByState(0)

    }

    /**
     * key: requestId;
     */
    var mRunningItems: ConcurrentHashMap<Long, DownloadItem> = ConcurrentHashMap()


    /**
     * Starts with an empty list and keeps the latest pool list, so a new subscriber gets the
     * current pool at once.
     */
    val allItemStatus: BehaviorSubject<List<DownloadItem>> = BehaviorSubject.createDefault<List<DownloadItem>>(ArrayList())

    /**
     * Only updates pushed after subscribing arrive, each wrapped in a new DownloadItem.
     */
    fun observeItems(): Observable<DownloadItem> {
        return mAllItemStatus.subscribeOn(ExecutorHolder.getExecutor()).map { DownloadItem(it) }
    }

    /**
     * Serialized so onNext may come from several threads, as pushItemUpdate is called both by
     * callers and by download callbacks.
     */
    val mAllItemStatus: Subject<DownloadItem> = PublishSubject.create<DownloadItem>().toSerialized()

    init {
        BehaviorSubject.createDefault<String>("")
    }

    private var maxPoolSize: Int = -1

    /**
     * Reads the configured size once and caches it, and a negative value becomes 1. A configured 0
     * fails the positive check, so the settings are read again on each access and the pool never
     * admits an item.
     */
    private val concurrentCount: Int
        get() {
            if (maxPoolSize > 0) {
                return maxPoolSize
            }

            var size = SettingsStore.getInstance().libraConfig.maxDownloadExecutor
            Logger2.verbose(logTag, "get max download executor size from libra config $size")
            if (size < 0) {
                size = defaultPoolSize
            }
            maxPoolSize = size
            return size
        }

    private fun publishAllItems() {
        allItemStatus.onNext(mRunningItems.values.map { DownloadItem(it) })
    }

    /**
     * Drops each entry whose state is not 2, so done, failed, idle and waiting items leave the
     * pool, then publishes and refills it; removal comes first so fillRunningPool counts only
     * freed slots.
     */
    fun removeEndedAndRefresh() {
        Logger2.debug(logTag, "schedule:")
        mRunningItems.iterator().apply {
            while (hasNext()) {
                val next = next()
                Logger2.debug(logTag, "item state :${next.value.state}| id: ${next.value.requestId}")
                if (next.value.state.get() != 2) {
                    Logger2.debug(logTag, "download itemmgr removeEnded:${next.value.requestId}")
                    remove()
                }
            }
            publishAllItems()
            fillRunningPool()

        }

    }

    /**
     * Persisting depends on the state: 4 saves the whole items, 5 deletes them by request id, and
     * any other state updates the stored state by id. State 2 is refused because only startItem
     * sets it.
     */
    fun setItemsState(state: Int, items: Collection<DownloadItem>) {

        if (state == 2) {
            Logger2.errorMsg(logTag, "don't update progress via this method")
            return
        }

        val updatedKeys = arrayListOf<Long>()

        items.forEach {
            it.state.getAndSet(state)
            pushItemUpdate(it)
            updatedKeys.add(it.requestId)
        }


        when (state) {

            4 -> downloadTaskRepository.saveItems(items.toList())

            5 -> downloadTaskRepository.deleteByIds(updatedKeys)

            else -> {
                (0 until updatedKeys.size step 800).asSequence()
                        .mapNotNull {
                            // Pages of 800 ids, the last cut at the list end: 1700 ids give 0–800,
                            // 800–1600 and 1600–1700. The sequence is lazy, so the closing toList
                            // is what runs the updates.
                            val step = it + 800
                            val page = updatedKeys.subList(it,
                                    if (step >= updatedKeys.size) updatedKeys.size else step)
                            downloadTaskRepository.updateStates(page, state)
                        }.toList()
            }
        }
    }

    /**
     * Moves [items] to [state], taking the first item's state as the old one,
     * and refreshes the running pool when the move needs it.
     */
    fun gotoState(state: Int, items: List<DownloadItem>) {
        // The old state comes from the first item only, so callers pass items sharing one state;
        // an empty list does nothing.
        val oldState = items.firstOrNull()?.state?.get() ?: return

        Logger2.debug(logTag, "goto state from $oldState to $state, $items")
        var schedule = false
        when (state) {
            0 -> {
                when (oldState) {
                    0 -> {
                    }
                    4 -> setItemsState(state, items)
                    1 -> {
                        setItemsState(state, items)
                        schedule = true
                    }
                    else -> Logger2.errorMsg(logTag, "not support from $oldState to IDLE")
                }
            }
            1 -> {
                when (oldState) {
                    0 -> {
                        setItemsState(state, items)
                        // From idle the pool is refreshed only when it has a free slot; otherwise
                        // the items stay waiting in the repository.
                        if (mRunningItems.size < concurrentCount) {
                            schedule = true
                        }
                    }
                    1 -> schedule = true
                    else -> Logger2.errorMsg(logTag, "cannot goto waiting from $oldState")
                }
            }
            2 -> Logger2.errorMsg(logTag, "not support goto progress via gotoState method")

            3 -> {
                // The item is put back in the pool so the published list shows it done, with
                // progress set to the file length on both counts; the following refresh then drops
                // it.
                items.forEach {
                    it.state.getAndSet(3)
                    val fileLen = FileUtils2.getFileLength(it.sourcePath)
                    it.progress = DownloadProgress(3, fileLen, fileLen)
                    Logger2.debug(logTag, "updateDoneStatus progress :${it.progress}" )

                    mRunningItems.put(it.requestId, it)
                    setItemsState(state, listOf(it))

                }
                schedule = true
            }
            4 -> {
                when (oldState) {
                    2 -> {
                        items.forEach {
                            // Only items still in the pool are marked failed; one already dropped,
                            // for example after cancelItem and a refresh, is only logged.
                            if (mRunningItems.containsKey(it.requestId)) {
                                it.state.getAndSet(4)
                                mRunningItems[it.requestId] = it
                                Logger2.debug(logTag, "updateErrorStatus :" + it)
                                setItemsState(4, listOf(it))
                            } else {
                                Logger2.errorMsg(logTag, "$it is not running")
                            }

                        }
                        schedule = true
                    }
                    4 -> {
                    }
                    else -> Logger2.errorMsg(logTag, "not support goto ERROR from $oldState")
                }
            }
        }


        if (schedule) {
            removeEndedAndRefresh()
        }
    }

    /**
     * Records the asset to start next and requeues whichever entry the map iterator yields first
     * to make room. The refresh then lets fillRunningPool start the jump item before other waiting
     * items. It locks the same monitor as fillRunningPool.
     */
    @Synchronized
    fun jumpToAsset(assetId: String) {
        waitingJumpItem = assetId
        val first = mRunningItems.iterator().takeIf { it.hasNext() }?.next()
        if (first != null) {
            // Cancelling sets the entry idle, which gotoState accepts as the old state for moving
            // it to waiting.
            cancelItem(first.value.requestId)
            gotoState(1, listOf(first.value))

        }
        removeEndedAndRefresh()
    }

    /**
     * Calls cancel(true) on the item's task and sets it idle but leaves it pooled; the next
     * refresh drops it, and its listener ignores later progress and errors. An id not in the pool
     * does nothing.
     */
    fun cancelItem(requestId: Long) {
        mRunningItems.elements().iterator().forEach {
            if (it.requestId == requestId) {
                it.callback?.task?.cancel(true)
                setItemsState(0, listOf(it))
            }
        }
    }


    /**
     * Starts the item of the waiting jump asset first, then waiting items,
     * up to [concurrentCount] running items.
     */
    @Synchronized
    fun fillRunningPool() {

        if (mRunningItems.size >= concurrentCount) {
            Logger2.debug(logTag, "mRunningItems.size >= MAX_POOL_SIZE")
            return
        }

        if (!waitingJumpItem.isNullOrEmpty()) {
            val itemsByAssetIds = downloadTaskRepository.findItemsByAssetIds(listOf(waitingJumpItem))
            val first = itemsByAssetIds.firstOrNull()
            // Cleared even when no stored item matches; only the first stored item of that asset
            // is started.
            waitingJumpItem = null
            if (first != null) {
                startItem(first)
            }
        }

        // Up to concurrentCount waiting items are read, but startItem admits only free slots: with
        // size 3 and one running, two start and the third waits for a later refresh.
        val pagingList = downloadTaskRepository.getItemsByState(1).take(concurrentCount)
        Logger2.debug(logTag, "fillNew items pending:${pagingList.size}")

        pagingList.forEach { item ->
            startItem(item)
        }
    }

    private fun startItem(item: DownloadItem) {
        // Skips an item whose request id or source path is already pooled, so no two pool entries
        // download to the same path.
        if (mRunningItems.containsKey(item.requestId) || mRunningItems.values.firstOrNull { item.sourcePath == it.sourcePath } != null) {
            Logger2.debug(logTag, "realFill item has been in mRunningItems: " + item.assetId)
        } else if (mRunningItems.size >= concurrentCount) {
            Logger2.debug(logTag, "realFill: mRunningItems.size >= MAX_POOL_SIZE")
        } else {
            // Pooled before the task starts so any concurrent fill counts it; state 2 is set in
            // memory only, since setItemsState refuses it.
            mRunningItems.put(item.requestId, item)

            listOf(item).forEach {
                it.state.getAndSet(2)
                pushItemUpdate(it)
            }

            val downloadFileOnExists = SettingsStore.getInstance().libraConfig.downloadFileOnExists

            val listener = SingleAssetDownloadListener(ItemDownloadListener(item, this), downloadExecutor, item.assetId, item.state)
            val entry = downloadExecutor.assetEntryMgr.getFirstEntryByAssetId(item.assetId)
            val task = AssetDownloader.DownloadTask(item.sourcePath, entry, listener, downloadFileOnExists,
                    downloadExecutor.assetEncryptRepository, downloadExecutor.downloadReportMd5Repository)
            item.callback = task
            threadPool.execute(task.task)

            Logger2.debug(logTag, "fill.new.updateState:" + item.assetId)
        }
    }

    /**
     * Emits the item to observeItems subscribers and republishes the whole pool list.
     */
    fun pushItemUpdate(item: DownloadItem) {
        Logger2.info(logTag, "updateStatus: " + item)
        mAllItemStatus.onNext(item)
        publishAllItems()
    }

    /**
     * Groups items by current state so each gotoState call gets one old state; items in states 3
     * and 5 are left out.
     */
    fun transitionItems(state: Int, items: List<DownloadItem>) {
        val idleList = mutableListOf<DownloadItem>()
        val waitingList = mutableListOf<DownloadItem>()
        val errorList = mutableListOf<DownloadItem>()
        val runningList = mutableListOf<DownloadItem>()
        for (item in items) {
            when (item.state.get()) {
                0 -> idleList.add(item)
                1 -> waitingList.add(item)
                2 -> runningList.add(item)
                4 -> errorList.add(item)
            }
        }

        listOf(idleList, waitingList, runningList, errorList).forEach {
            gotoState(state, it)
        }
    }
}
