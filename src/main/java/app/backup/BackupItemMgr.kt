/*
 * Runs a capped number of backup uploads at once and reports their progress. Items live in the
 * repository under numeric states, and the running ones are also kept in memory in mRunningItems,
 * keyed by task id. Public operations change states in the store or in memory, then call
 * schedule(). schedule() drops running items whose in-memory state is no longer 3, starts items in
 * state 2 to fill free slots, and publishes snapshots. A 1200 ms timer computes the byte increment
 * of each running item and emits the total speed through runningStatusSubject, while per-item
 * state changes go out on itemStatusSubject.
 */
package app.backup

import app.asset.entry.AssetStore
import app.backup.api.TaskRepository
import app.error.EpException
import app.intercept.InterceptEvent
import app.intercept.InterceptEventBus
import app.monitor2.DebugLogger
import app.prefs2.SettingsStore
import app.space.SpaceContext
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import app.util3.NamedThreadFactory
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class BackupItemMgr(val spaceContext: SpaceContext, @JvmField val backupTaskRepository: TaskRepository, private val uploadExecutor: UploadExecutor, val assetStore: AssetStore) {

    /**
     * Caches the limit; -1 means it has not been read yet.
     */
    private var maxUploadExecutor = -1
    /**
     * Reads the limit from config on first use: a config value of -1 gives 3, which is then
     * cached. A value of 0 is returned but not cached, because the guard needs a value above 0, so
     * config is read again on the next call.
     */
    private fun maxUploadSize(): Int {

        if (maxUploadExecutor > 0) {
            return maxUploadExecutor
        }

        var maxExecutor = SettingsStore.getInstance().libraConfig.maxUploadExecutor

        Logger2.verbose(TAG, "get max upload executor size from libra config $maxExecutor")
        maxExecutor = if (maxExecutor < 0) 3 else maxExecutor

        maxUploadExecutor = maxExecutor
        return maxExecutor
    }

    /**
     * Concurrent map, because the timer thread, upload callbacks and callers touch it at the same
     * time; its size is compared against maxUploadSize().
     */
    val mRunningItems = ConcurrentHashMap<String, TaskItem>()

    val waitingItemsSubject: Subject<List<TaskSnapshot>> = BehaviorSubject.createDefault<List<TaskSnapshot>>(ArrayList())

    val runningStatus = SpeedSnapshot()
    val runningStatusSubject: Subject<SpeedSnapshot> = BehaviorSubject.createDefault(SpeedSnapshot())

    private val disposables = CompositeDisposable()

    val targetEvents = PublishSubject.create<Pair<Int, BackupTarget>>()

    /**
     * Serialized because onNext is reached from upload threads, the timer executor and callers.
     */
    val itemStatusSubject: Subject<List<TaskStatus>> = PublishSubject.create<List<TaskStatus>>().toSerialized()

    /**
     * Per tick, each item's increment is its progress finishBytes minus its lastProgress
     * finishBytes, and the increments are summed into the speed.
     */
    init {
        val disposable = Observable.interval(1200, TimeUnit.MILLISECONDS)
                .doOnError { reportError(it) }
                .observeOn(ExecutorHolder.getExecutor())
                .subscribe {
                    var totalSpeed = 0L
                    for (item in mRunningItems.values) {
                        var incProgress = item.progress.finishBytes - item.lastProgress.finishBytes
                        // Clamps negative differences to 0, so a progress counter that went
                        // backwards never lowers the total.
                        if (incProgress < 0) {
                            incProgress = 0
                        }

                        // Stores the current progress as the baseline for the next tick before it
                        // is replaced.
                        item.lastProgress = item.progress
                        item.progress = TransferProgress(incProgress, item.lastProgress.finishBytes, item.progress.totalBytes)
                        totalSpeed += incProgress
                    }
                    // Emits only when the speed changes, so an idle queue does not emit every
                    // tick.
                    if (runningStatus.speedInByte != totalSpeed.toInt()) {
                        runningStatus.speedInByte = totalSpeed.toInt()
                        runningStatusSubject.onNext(runningStatus)
                        publishStatus()
                    }
                }
        disposables.add(disposable)
    }

    fun removeItems(ids: List<String>) {
        Logger2.info(TAG, "removeItem, id: $ids")
        backupTaskRepository.deleteItems(ids)
        // Status 5 is emitted only after the store has deleted the items.
        updateStatus(ids, 5)
    }

    /**
     * Cancels and drops every running entry whose in-memory state is not 3. Callers first set that
     * state to another value to stop an upload.
     */
    fun removeEndedItems() {
        val iterator = mRunningItems.iterator()

        while (iterator.hasNext()) {
            val entry = iterator.next()
            Logger2.info(TAG, "item state :${entry.value.info.state}| id: ${entry.value.info.taskId}")
            if (entry.value.info.state != 3) {
                Logger2.info(TAG, "backup itemmgr removeEnded:${entry.value}")
                entry.value?.let {
                    it.future?.apply {
                        // cancel(true) interrupts the upload thread if the task has already
                        // started.
                        cancel(true)
                        Logger2.info(TAG, "change by stopItem")
                    }
                }
                // Removal goes through the map's own iterator, which is allowed during iteration
                // on ConcurrentHashMap.
                iterator.remove()
            }
        }
    }

    /**
     * The order matters: ended items are removed first, so the freed slots count when waiting
     * items are started.
     */
    fun schedule() {
        Logger2.info(TAG, "schedule()")
        for (item in mRunningItems.values) {
            Logger2.info(TAG, "runningItem ---> $item")
        }
        removeEndedItems()
        startWaitingItems()
        publishStatus()
    }

    private fun publishStatus() {
        waitingItemsSubject.onNext(mRunningItems.values.map { TaskSnapshot(it) }.toList())

        // remainCount is the number of stored items in state 2, the state startWaitingItems pulls
        // from.
        runningStatus.remainCount = backupTaskRepository.countItems(2)
        runningStatusSubject.onNext(runningStatus)
    }

    private var waitingJumpItem: String? = null
    fun loadItem(id: String): TaskHolder {
        // Returns a holder with null content when the store has no item with that id.
        return listOf(id).let { backupTaskRepository.getItems(it).firstOrNull() }?.let { TaskHolder(TaskStatus(it)) }
                ?: TaskHolder(null)
    }

    fun observeCompletedItems(): Flowable<List<DownloadTask>> {

        return backupTaskRepository.observeItemsByState(4)
                .doOnNext { onErrorItemsUpdated(it) }

    }

    fun addTargets(targets: List<BackupTarget>) {

        // This filtered list is built but is not used further down.
        val downloadTask = targets.filterNot { mRunningItems.containsKey(it.assetId) }
                .map {
                    DownloadTask(it.assetId, it.path).also { created -> created.state = 2 }
                }

        val ids = targets.map { it.assetId }
        // The status event covers all ids, but only ids that are not running get their stored
        // state set to 2, so a running upload keeps state 3.
        updateStatus(ids, 2)
        ids.filter { id ->
            !mRunningItems.containsKey(id)
        }.let {
            updateItemState(it, 2)
        }
        // Scheduling runs only when a slot is free; otherwise the new items wait until a later
        // schedule().
        if (mRunningItems.size < maxUploadSize()) {
            schedule()
        }
    }

    fun cancelItems(assetIds: List<String>) {
        // Running items are stopped before the stored rows are deleted, then schedule() fills the
        // freed slots.
        resetItems(assetIds)
        removeItems(assetIds)
        schedule()
    }

    /**
     * Shares the instance lock with startWaitingItems. The remembered id is started ahead of the
     * normal state-2 query on the next schedule.
     */
    @Synchronized
    fun pauseItem(id: String) {
        // put pause item to the head of queue
        waitingJumpItem = id

        // stop current item upload operation
        mRunningItems.values.firstOrNull()
                ?.let {
                    it.info.state = 2
                    removeEndedItems()
                    backupTaskRepository.updateItem(it.info)
                }

        // start new item
        schedule()
    }

    /**
     * Running items get in-memory state 0, so removeEndedItems cancels and drops them. Items that
     * are not running only get a status-0 event; their stored state is left unchanged.
     */
    fun resetItems(ids: List<String>) {
        val notRunning = mutableListOf<String>()
        for (id in ids) {
            var reset = true
            if (mRunningItems.containsKey(id)) {
                mRunningItems[id]?.info?.state = 0
                reset = false
            }
            if (reset) {
                notRunning.add(id)
            }
        }
        updateStatus(notRunning, 0)
        removeEndedItems()
    }


    fun updateItemState(ids: List<String>, state: Int) {

        // update the stored state in batches of 800 ids
        var page = 0
        // Splits ids into chunks of 800. For example, 1750 ids become three calls: 0–800, 800–1600
        // and 1600–1750.
        while (page * 800 < ids.size) {
            val start = page * 800
            var end = start + 800

            if (end >= ids.size) {
                end = ids.size
            }

            backupTaskRepository.updateItemsState(ids.subList(start, end), state)
            page++
        }
    }


    @Synchronized
    private fun startWaitingItems() {
        if (mRunningItems.size >= maxUploadSize()) {
            return
        }

        // The jump id is cleared before it is started, so a missing item is not looked up again.
        if (!waitingJumpItem.isNullOrEmpty()) {

            // start jump item
            val jumpItem = listOf(waitingJumpItem).let { backupTaskRepository.getItems(it).firstOrNull() }
            waitingJumpItem = null
            jumpItem?.let {
                startItem(it)
            }
        }


        // The fetch size is the number of free slots. After a jump item starts, it is one smaller.
        backupTaskRepository.getItemsByState(2, maxUploadSize() - mRunningItems.size).forEach { startItem(it) }
    }


    private fun startItem(item: DownloadTask) {
        val tasks = backupTaskRepository.findTaskId(item.taskId)
        Logger2.info(TAG, "tasks id = $tasks, assetId: ${item.taskId}, state: ${item.state}")
        // An item with no owning task is deleted, and scheduling restarts to use the slot.
        if (tasks == null) {
            Logger2.info(TAG, "got item without task, abnormal, just delte")
            removeItems(listOf(item.taskId))
            schedule()
            return
        }
        val runningTask = backupTaskRepository.getTask(tasks)
        if (runningTask == null) return
        Logger2.info(TAG, "running Task:${runningTask.taskId}, type : ${runningTask.type}")
        item.state = 3
        val taskItem = TaskItem()
        taskItem.info = item
        taskItem.progress = TransferProgress()
        taskItem.lastProgress = TransferProgress()

        // The item is registered before its upload is launched, so slot counts and the speed timer
        // see it at once.
        mRunningItems[item.taskId] = taskItem


        listOf(item.taskId).let { backupTaskRepository.updateItemsState(it, 3) }
        Logger2.info(TAG, "fill.new.updateState:${item.taskId}")
        // execute real upload
        val type = runningTask.type
        val assetId = taskItem.info.taskId
        val path = taskItem.info.path

        val uploadCallback = ItemUploadCallback(taskItem, this, type)

        val taskUploadCallback = TaskUploadCallback(uploadCallback, assetId, path, type, uploadExecutor)

        // The holder lets UploadRunnable reach the FutureTask that wraps it, because the task can
        // only be created after the runnable exists.
        val futureTask = Ref.ObjectRef<FutureTask<Any>?>()

        val uploadRunnable = UploadRunnable(taskUploadCallback, uploadExecutor, assetId, path, type, futureTask)

        val execTask = FutureTask<Any>(uploadRunnable)
        futureTask.element = execTask
        taskItem.future = execTask

        // Runs on the shared pool of 10 threads; the per-instance limit comes from
        // maxUploadSize(), not from the pool size.
        EXECUTOR.execute(execTask)

        updateStatus(listOf(item.taskId), 3)
    }

    /**
     * Writes the item with its error to the store, then emits status 4 carrying that error.
     */
    fun completeItem(task: TaskItem, error: EpException?) {
        task.info.errorInfo = error

        backupTaskRepository.updateItem(task.info)
        updateStatus(listOf(task.info.taskId), 4, error)
    }

    fun updateStatus(ids: Collection<String>, state: Int, error: EpException? = null) {

        val statusList = ids.map { TaskStatus(it, state, error) }

        Logger2.info(TAG, "ItemMgr.updateStatus:$statusList")

        // Empty id lists emit nothing.
        if (statusList.isNotEmpty()) {
            itemStatusSubject.onNext(statusList)
        }
    }

    companion object {

        const val TAG = "BackupItemMgr"

        /**
         * Shared by all BackupItemMgr instances.
         */
        @JvmField
        val EXECUTOR: ExecutorService = Executors.newFixedThreadPool(10, NamedThreadFactory("UploadExecutor", false))

        fun reportError(e: Throwable) {
            InterceptEventBus.publish(InterceptEvent("backup", TAG, "startSpeedCounting: " + DebugLogger.formatStackTrace(e.stackTrace, 30, false)))
        }

        fun onWaitingItemsUpdated(items: List<*>) {
            Logger2.info(TAG, "WaitingItems updates. size = ${items.size}")
        }

        fun onErrorItemsUpdated(items: List<DownloadTask>) {
            Logger2.info(TAG, "ErrorItems updates. size = ${items.size}")
        }

        fun onIdleItemsUpdated(items: List<DownloadTask>) {
            Logger2.info(TAG, "IdleItems updates. size = ${items.size}")
        }

        fun wrapItem(it: TaskStatus): TaskHolder {
            return TaskHolder(it)
        }

        fun matchesAsset(assetId: String, it: TaskStatus): Boolean {
            return it.assetId == assetId
        }

        fun flattenStatus(items: List<TaskStatus>): Iterable<TaskStatus> {
            return items
        }
    }

}
