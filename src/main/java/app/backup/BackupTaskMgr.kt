/*
 * Keeps backup tasks in memory and in storage, and decides which one runs. init builds a
 * one-thread scheduler, subscribes to the network, charging/Wi-Fi-setting, battery, space,
 * toggle/offline and switch streams, and then restores stored tasks; each signal stores a flag,
 * forwards it to every task and calls scheduleTask. scheduleTask ranks tasks with priorityOfTask,
 * stops the previous running task by resetting its items to state 0, and starts the winner by
 * handing its remaining targets to backupItemMgr. Item status changes from backupItemMgr update
 * each task's remaining and error sets, and a task that reaches state 5 is deleted from storage
 * and reported to Monitor. The task list and the top task are published through BehaviorSubjects.
 */
package app.backup

import android.util.Pair
import app.backup.api.TaskRepository
import app.disk.BatterySignal
import app.disk.ChargingSignal
import app.disk.NetworkSignal
import app.disk.OfflineSignal
import app.disk.SignalToggle
import app.disk.SyncSignal
import app.intercept.InterceptEvent
import app.intercept.InterceptEventBus
import app.space.SpaceContext
import app.util3.LoadingEntity
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.monitor2.DebugLogger.formatStackTrace
import app.events.Monitor
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The collaborators are only read here; backupItemMgr is public because the companion's apply
 * functions reach the item operations through it.
 */
class BackupTaskMgr(
        private val spaceContext: SpaceContext,
        private val wifiSignal: ChargingSignal,
        private val networkSignal: NetworkSignal,
        private val batterySignal: BatterySignal,
        private val spaceSignal: SyncSignal,
        private val syncSignal: OfflineSignal,
        private val backupSetting: BackupSwitchController,
        private val backupTaskRepository: TaskRepository,
        @JvmField val backupItemMgr: BackupItemMgr) : LoadingEntity() {
    /**
     * Assigned in init, so any call that subscribes on it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scheduler: Scheduler

    /**
     * The task most recently started by scheduleTask, or null once it has been stopped or when no
     * task has a positive priority; it is compared by identity with topPriorityTask.
     */
    private var runningTask: BackupTask? = null
    /**
     * EMPTY_TASK acts as the starting candidate in scheduleTask's ranking, so a task is chosen
     * only if it ranks strictly above it.
     */
    private var topPriorityTask: BackupTask = EMPTY_TASK

    val signalToggle = SignalToggle.Instance.INSTANCE

    /**
     * Tasks keyed by taskId; entries are added by the restore step and addAssets, and removed when
     * a task reaches state 5.
     */
    private val tasks: ConcurrentHashMap<Long, BackupTask> = ConcurrentHashMap()
    /**
     * Starts with an empty list, so subscribers get a value before any task is pushed; each later
     * value is a fresh list of snapshots.
     */
    @JvmField val taskListSubject: BehaviorSubject<List<TaskStatusSnapshot>> = BehaviorSubject.createDefault(ArrayList<TaskStatusSnapshot>())
    /**
     * Emits on every scheduleTask call, including repeats of the same task and EMPTY_TASK when
     * nothing else ranks higher.
     */
    @JvmField val topTaskSubject: BehaviorSubject<BackupTask> = BehaviorSubject.createDefault(topPriorityTask)

    /**
     * Set together with isMobileAutoEnable by onWifiMobileReady, from wifiSignal.charging and
     * backupSetting.wifiOnlySubject.
     */
    private var isWifiReady: Boolean = false        // 满足Wifi条件
    private var isMobileAutoEnable: Boolean = false // 设置里手动允许是否允许移动网络传输
    private var isNetReady: Boolean = false         // 满足网络条件
    private var isBatteryReady: Boolean = false     // 满足设备状态
    private var isSpaceReady: Boolean = false       // 空间
    /**
     * Unlike the other flags it starts true, so tasks synced before the toggle/offline stream
     * first emits are told init is ready.
     */
    private var isInitReady: Boolean = true         // 自动备份初始化
    /**
     * Set by onSwitchReady from backupSetting.chargingSubject.
     */
    private var isSwitchReady: Boolean = false

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * All subscriptions deliver on the one scheduler thread, so the flags, runningTask and task
     * fields are changed there; the restore step is queued on that same thread and init blocks
     * until it finishes, rethrowing its failure.
     */
    override fun init() {
        val threadFactory = NamedThreadFactory("BackupMgr", false)
        // A pool of one thread gives FIFO order: signal events queued before the restore step run
        // first and find fewer tasks, which is why restored tasks get syncTaskState.
        scheduler = Schedulers.from(Executors.newFixedThreadPool(1, threadFactory))
        disposables.add(
                networkSignal.observeConnected()
                        .observeOn(scheduler)
                        .subscribe { w -> onNetReady(w) })

        // combineLatest emits only after both sources have emitted once, then on every change of
        // either; the pair becomes (isWifiReady, isMobileAutoEnable).
        disposables.add(Flowable.combineLatest(
                wifiSignal.charging.toFlowable(BackpressureStrategy.LATEST),
                backupSetting.wifiOnlySubject.toFlowable(BackpressureStrategy.LATEST),
                BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> { charging, wifiOnly -> Pair(charging, wifiOnly) })
                .observeOn(scheduler)
                .doOnError { err ->
                    InterceptEventBus.publish(InterceptEvent("backup", TAG,
                            "monitor wifi and backupSettings: " + formatStackTrace(err.stackTrace, 30, false)))
                }
                .subscribe { pair -> onWifiMobileReady(pair.first, pair.second) })

        // Each source is turned into a Flowable with LATEST, keeping only the newest value when
        // the scheduler thread falls behind.
        disposables.add(batterySignal.available.toFlowable(BackpressureStrategy.LATEST)
                .observeOn(scheduler)
                .doOnError { err ->
                    InterceptEventBus.publish(InterceptEvent("backup", TAG,
                            "monitor battery status: " + formatStackTrace(err.stackTrace, 30, false)))
                }
                .subscribe { t -> onBatteryReady(t) })

        // When the space is ready at start, the flag is set directly on the caller's thread before
        // any task is restored, and no space stream is observed afterwards.
        if (spaceContext.isReady()) {
            setSpaceReady(true)
        } else {
            disposables.add(spaceSignal.enabled.toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(scheduler)
                    .doOnError { err ->
                        InterceptEventBus.publish(InterceptEvent("backup", TAG,
                                "monitor space signal: " + formatStackTrace(err.stackTrace, 30, false)))
                    }
                    .subscribe { t -> setSpaceReady(t) })
        }

        // The debug log and the AND run on the emitting thread, before observeOn; init counts as
        // ready only while both the toggle and the offline signal are true.
        disposables.add(Flowable.combineLatest(signalToggle.enabled.toFlowable(BackpressureStrategy.LATEST),
                syncSignal.offline.toFlowable(BackpressureStrategy.LATEST),
                BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> { account, sync -> Pair(account, sync) })
                .doOnNext { pair ->
                    Logger2.debug(TAG, "spaceId: ${spaceContext.spaceId}, accountReady: ${pair.first}, syncReady: ${pair.second}")
                }
                .map { pair -> pair.first && pair.second }
                .observeOn(scheduler)
                .doOnError { err ->
                    InterceptEventBus.publish(InterceptEvent("backup", TAG,
                            "monitor accountSignal and syncSignal: " + formatStackTrace(err.stackTrace, 30, false)))
                }
                .subscribe { t -> onInitReady(t) })

        disposables.add(backupSetting.chargingSubject.toFlowable(BackpressureStrategy.LATEST)
                .observeOn(scheduler)
                .doOnError { err ->
                    InterceptEventBus.publish(InterceptEvent("backup", TAG,
                            "monitor backup enable: " + formatStackTrace(err.stackTrace, 30, false)))
                }
                .subscribe { t -> onSwitchReady(t) })

        // For each task, the changed items are applied to its remaining and error sets; the task
        // is then either finished and removed, or stored again, and scheduling runs once after all
        // tasks.
        disposables.add(backupItemMgr.itemStatusSubject
                .observeOn(scheduler)
                .subscribe { changes ->
                    for (task in tasks.values) {
                        // an item state other than 1, 4 or 5 ends the update without refreshing the task state
                        run update@{
                            for (change in changes) {
                                when (change.state) {
                                    // States 1 and 5 count the asset as settled without error, so
                                    // it also leaves the error set.
                                    1, 5 -> {
                                        task.remainingAssets.remove(change.assetId)
                                        task.errorAssetIds.remove(change.assetId)
                                    }
                                    // State 4 marks a failure, and it is recorded only for assets
                                    // that belong to this task.
                                    4 -> {
                                        task.remainingAssets.remove(change.assetId)
                                        if (task.assetIds.contains(change.assetId)) {
                                            task.errorAssetIds.add(change.assetId)
                                        }
                                    }
                                    else -> return@update
                                }
                            }
                            // Recomputes the task's state from what is left in remainingAssets; it
                            // is skipped for this task when an unhandled item state ended the
                            // update.
                            task.updateStateFromRemain()
                        }
                        // A task in state 5 is pushed once more before removal, so the list
                        // observers see its final state.
                        if (task.state == 5) {
                            pushTaskList()
                            val taskId = task.taskId
                            Logger2.debug(TAG, "removeTaskInternal, taskId: $taskId")
                            // Skips the cleanup when the entry is already gone from the map.
                            val removed = tasks[taskId] ?: continue
                            backupTaskRepository.deleteTask(removed.taskId)
                            // Assets no longer linked to any stored task are reset, published as
                            // state 5, and their item rows deleted, and then the item queue is
                            // rescheduled.
                            val noTaskAssets = backupItemMgr.backupTaskRepository.selectNoTaskAssets()
                            backupItemMgr.resetItems(noTaskAssets)
                            backupItemMgr.updateStatus(noTaskAssets, 5, null)
                            backupItemMgr.backupTaskRepository.deleteItems(noTaskAssets)
                            backupItemMgr.schedule()
                            Logger2.debug("BackupTask", "onRemove")
                            // A failure to read the channel is printed and logged to Monitor as
                            // -1.
                            val elapsed = try {
                                Monitor.readChannel("backupTask", removed.taskId.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                                -1L
                            }
                            // Float division, so 2 errors of 8 assets gives 0.25; a task with no
                            // assets gives 0f/0 = NaN.
                            val errorRatio = removed.errorAssetIds.size.toFloat() / removed.assetIds.size
                            Monitor.logCustom("backupTask", spaceContext.spaceId, removed.type, elapsed,
                                    removed.errorAssetIds.size, removed.assetIds.size, errorRatio)
                            // Removing from a ConcurrentHashMap while iterating its values is
                            // allowed; the loop then continues with the other tasks.
                            tasks.remove(taskId)
                            continue
                        }
                        // Tasks that are not finished keep their updated sets and state in
                        // storage.
                        backupTaskRepository.updateTask(task)
                    }
                    // Runs even when no task changed, so a finished running task is replaced by
                    // the next best one.
                    scheduleTask()
                })

        // The in-memory sets of each stored task are rebuilt from its stored items, so in memory
        // they match what the item rows hold.
        Completable.fromAction {
        backupTaskRepository.getTasks()?.forEach { task ->
            task.assetIds.clear()
            task.remainingAssets.clear()
            task.errorAssetIds.clear()
            backupItemMgr.backupTaskRepository.getTaskItems(task.taskId).forEach { item ->
                if (item.state == 4) {
                    // Items in state 4 count only as errors, and every other state counts as still
                    // to back up; either way the item goes into assetIds.
                    task.errorAssetIds.add(item.taskId)
                } else {
                    task.remainingAssets[item.taskId] = BackupTarget(item.taskId, item.path)
                }
                task.assetIds.add(item.taskId)
            }

            task.updateStateFromRemain()
            // Restored tasks missed the signal events, so they take the current flags before they
            // are ranked.
            syncTaskState(task)
            tasks[task.taskId] = task
        }
        scheduleTask()
        }.subscribeOn(scheduler).blockingAwait()
    }

    /**
     * Returns the first kept task whose type is 1, whatever its state and whether or not it is
     * runningTask; null when there is none.
     */
    fun findRunningTask(): BackupTask? {
        waitInitDone()
        tasks.values.forEach {
            if (it.type == 1) {
                return it
            }
        }
        return null
    }

    /**
     * Each snapshot is built from the task at call time, so later changes to a task show only
     * after another push.
     */
    private fun pushTaskList() {
        val status = tasks.values.map {
            TaskStatusSnapshot(it)
        }
        taskListSubject.onNext(status)
    }

    /**
     * Picks the highest-ranked task, stops the current one if it is not that task, and starts the
     * winner when its priority is positive.
     */
    private fun scheduleTask() {
        Logger2.debug(TAG, "scheduleTask")
        tasks.values.forEach {
            Logger2.debug(TAG, "$it")
        }
        // The ranking starts over from the sentinel on every call, so a removed task cannot stay
        // on top.
        topPriorityTask = EMPTY_TASK
        tasks.values.forEach {
            // Strict comparison keeps the first task met on a tie; ConcurrentHashMap has no fixed
            // iteration order.
            if (priorityOfTask(it) > priorityOfTask(topPriorityTask)) {
                topPriorityTask =  it
            }
        }
        Logger2.debug(TAG, "mTopPrioryTask: $topPriorityTask")
        topTaskSubject.onNext(topPriorityTask)

        Logger2.debug(TAG, "switchTask")
        // The same task still ranked positive keeps running untouched, so its items are not reset.
        if (runningTask === topPriorityTask && priorityOfTask(runningTask) > 0) {
            // nothing to switch, just push status
            pushTaskList()
            return
        }

        runningTask?.let {
            Logger2.debug(TAG, "stopTask, taskId: ${it.taskId}")
            val taskId = it.taskId
            // Every running job in the item manager is marked 0, not only this task's, before
            // removeEndedItems clears them.
            backupItemMgr.mRunningItems.values.forEach { job -> job.info.state = 0 }
            backupItemMgr.removeEndedItems()
            val taskItems = backupItemMgr.backupTaskRepository.getTaskItems(taskId)
            val items = ArrayList<DownloadTask>(taskItems.size)
            for (item in taskItems) {
                // Failed items stay in state 4; the rest are stored and published as idle (0) so a
                // later start can queue them again.
                if (item.state == 4) {
                    continue
                }
                item.state = 0
                items.add(item)
            }
            backupItemMgr.updateStatus(items.map { item -> item.taskId }, 0, null)
            backupItemMgr.backupTaskRepository.updateItems(items)
            backupItemMgr.schedule()
            // Only a task actually in state 1 moves to state 2; setStateAndEvent is given event 3
            // here and event 0 on start.
            if (it.state == 1) {
                it.setStateAndEvent(2, 3)
            }
            pushTaskList()
            runningTask = null
        }

        // A top task ranked 0 or below leaves nothing running.
        if (priorityOfTask(topPriorityTask) > 0) {
            runningTask = topPriorityTask
        }
        runningTask?.let {
            Logger2.debug(TAG, "startTask, taskId: ${it.taskId}")
            // Assets still in remainingAssets are handed to the item manager only when a task starts.
            backupItemMgr.addTargets(it.remainingAssets.values.toList())
            it.setStateAndEvent(1, 0)
        }
        pushTaskList()
    }

    companion object {
        private const val TAG = "BackupTaskMgr"

        private val EMPTY_TASK = BackupTask()

        /**
         * The score is a state part plus type × 10; null and type 0 always give -1000. Examples:
         * type 2 running (state 1) gives 101 + 20 = 121; type 3 idle (state 0) gives 100 + 30 =
         * 130 and wins; type 1 in state 3 gives -100 + 10 = -90 and is never started.
         */
        fun priorityOfTask(t: BackupTask?): Int {
            if (t == null) {
                return -1000
            }
            if (t.type == 0) {
                return -1000
            }
            var p = 0
            p = when (t.state) {
                0 -> 100

                1 -> 101

                2 -> 100

                3 -> -100

                4, 5 -> -101

                else -> 0
            }
            // Because each type step is 10 and the running bonus is only 1, a higher type outranks
            // a running task of a lower type, while within one type a running task beats an idle
            // or waiting one.
            return p + t.type * 10
        }

        /** Stops the items and deletes their stored rows (the list's cancel). */
        fun applyCancel(mgr: BackupTaskMgr, assetIds: List<String>, tick: Int) = mgr.backupItemMgr.cancelItems(assetIds)

        /** Stops the items and stores them as idle (state 0), which the list shows as paused. */
        fun applyPause(mgr: BackupTaskMgr, assetIds: List<String>, tick: Int) = mgr.backupItemMgr.resetItems(assetIds)

        /** Puts the item at the head of the waiting queue. */
        fun applyJump(mgr: BackupTaskMgr, assetId: String, tick: Int) = mgr.backupItemMgr.pauseItem(assetId)

        /** Stores paused items as waiting (state 2) again and lets the queue start them. */
        fun applyResume(mgr: BackupTaskMgr, assetIds: List<String>, tick: Int) {
            mgr.backupItemMgr.updateItemState(assetIds, 2)
            mgr.backupItemMgr.schedule()
        }

        fun ignoreStartTick(tick: Int) {}

        fun ignoreResumeTick(tick: Int) {}

        fun ignoreTick(tick: Int) {}

        fun ignoreStopTick(tick: Int) {}

        fun logRemoveError(e: Throwable) = Logger2.errorReport(TAG, e)

        fun logPauseError(e: Throwable) = Logger2.errorReport(TAG, e)

        fun logScheduleError(e: Throwable) = Logger2.errorReport(TAG, e)

        fun logStartError(e: Throwable) = Logger2.errorReport(TAG, e)
    }

    /**
     * Returns at once; the task lookup, storage writes and scheduling run later on the scheduler
     * thread, and failures there are only logged.
     */
    fun addAssets(type: Int, targets: List<BackupTarget>) {
        waitInitDone()
        if (targets.isEmpty()) {
            return
        }

        // Adding assets of type 2 or 3 turns the backup setting on before the work is queued.
        if (type == 2 || type == 3) {
            backupSetting.setEnabled(true)
        }
        Logger2.debug(TAG, "addAssets, type：${type} assets${targets}")
        waitInitDone()
        // The subscription is not kept in disposables, so it cannot be cancelled from here.
        Flowable
                .just(0)
                .map {
                    var found: BackupTask? = null
                    // Types other than 6 reuse the single kept task of that type; type 6 always
                    // gets a new task.
                    if (type != 6) {
                        found = tasks.values.firstOrNull { t -> t.type == type }
                    }
                    val task = found ?: BackupTask().also { t -> t.type = type }
                    // The task is inserted if storage does not have it yet, and updated otherwise;
                    // a new task takes its id from storage before it is kept under that id.
                    if (backupTaskRepository.getTask(task.taskId) == null) {
                        backupTaskRepository.insertTask(task)
                    } else {
                        backupTaskRepository.updateTask(task)
                    }
                    tasks[task.taskId] = task
                    if (targets.isEmpty()) {
                        Logger2.debug("BackupTask", "empty targets, skip")
                    } else {
                        val assetIds = ArrayList<String>(targets.size)
                        Logger2.debug("BackupTask", "onAppend ---> assets.size = ${targets.size}")
                        for (target in targets) {
                            assetIds.add(target.assetId)
                            task.remainingAssets[target.assetId] = target
                        }
                        // Assets added again are retried: they leave the error set and go back
                        // into remainingAssets.
                        task.errorAssetIds.removeAll(assetIds)
                        task.assetIds.addAll(assetIds)
                        // A task in state 4 or 5 becomes waiting (2) again so it can be ranked and
                        // restarted; states 0 to 3 keep their state.
                        when (task.state) {
                            0, 1, 2, 3 -> {
                            }
                            4 -> task.setStateAndEvent(2, 0)
                            5 -> {
                                Logger2.debug("BackupTask", "onAdd in state done!!")
                                task.setStateAndEvent(2, 0)
                            }
                            else -> Logger2.errorMsg("BackupTask", "state default:${task.state}")
                        }
                    }
                    // Uses the same "backupTask"/taskId key that is read with readChannel when the
                    // task finishes.
                    Monitor.queryChannel("backupTask", task.taskId.toString())
                    val items = ArrayList<DownloadTask>()
                    for (target in targets) {
                        items.add(DownloadTask(target.assetId, target.path))
                    }
                    // Item rows and their link to this task are stored, so a later restart can
                    // rebuild the task from getTaskItems.
                    backupItemMgr.backupTaskRepository.insertItems(items)
                    backupItemMgr.backupTaskRepository.insertTaskItems(task.taskId, items)
                    // Only a running task feeds the new targets straight to the item manager. For
                    // others, scheduleTask passes remainingAssets when the task starts.
                    if (task.state == 1) {
                        backupItemMgr.addTargets(targets)
                    }
                    // A new task gets the current flags before it is ranked; an existing one is
                    // simply given them again.
                    syncTaskState(task)
                    scheduleTask()
                    task
                }
                .subscribeOn(scheduler)
                .subscribe({ task -> Logger2.debug(TAG, "addAssets.done.task:$task") },
                        { err ->
                            Logger2.errorMsg(TAG, "addAssets.err:$err")
                            err.printStackTrace()
                        })
    }

    /**
     * Runs cancelItems on the scheduler thread; errors are only logged at debug level.
     */
    fun removeAssets(assetIds: List<String>) {
        Flowable.just(0)
                .doOnNext { backupItemMgr.cancelItems(assetIds) }
                .subscribeOn(scheduler)
                .subscribe({ }, { Logger2.debug(TAG, "$it") })
    }

    /**
     * Makes the same pauseItem call as applyJump, but queued on the scheduler thread.
     */
    fun removeAsset(assetId: String) {
        Flowable.just(0)
                .doOnNext { backupItemMgr.pauseItem(assetId) }
                .subscribeOn(scheduler)
                .subscribe({ }, { Logger2.debug(TAG, "$it") })
    }

    /**
     * Unlike applyResume, the items are also published as state 2 through updateStatus before
     * being stored and scheduled.
     */
    fun resumeAssets(assetIds: List<String>) {
        Flowable.just(0)
                .doOnNext {
                    val items = backupItemMgr.backupTaskRepository.getItems(assetIds)
                    // Items are set to state 2 and published, then schedule picks them up.
                    items.forEach { item -> item.state = 2 }
                    backupItemMgr.updateStatus(items.map { item -> item.taskId }, 2, null)
                    backupItemMgr.updateItemState(assetIds, 2)
                    backupItemMgr.schedule()
                }
                .subscribeOn(scheduler)
                .subscribe({ }, { Logger2.debug(TAG, "$it") })
    }

    /**
     * Stops the assets' running jobs and moves their waiting items to idle (0), then lets the
     * queue refill.
     */
    fun pauseAssets(assetIds: List<String>) {
        Flowable.just(0)
                .doOnNext {
                    // Running jobs for these assets are marked 0 so removeEndedItems removes
                    // them.
                    backupItemMgr.mRunningItems.values.forEach { job ->
                        if (assetIds.contains(job.info.taskId)) {
                            job.info.state = 0
                        }
                    }
                    backupItemMgr.removeEndedItems()
                    // Only items waiting in state 2 are published as 0, while updateItemState is
                    // given every requested id.
                    val waitingItems = backupItemMgr.backupTaskRepository.getItems(assetIds).filter { item -> item.state == 2 }
                    waitingItems.forEach { item -> item.state = 0 }
                    backupItemMgr.updateStatus(waitingItems.map { item -> item.taskId }, 0, null)
                    backupItemMgr.updateItemState(assetIds, 0)
                    backupItemMgr.schedule()
                }
                .subscribeOn(scheduler)
                .subscribe({ }, { Logger2.debug(TAG, "$it") })
    }

    /**
     * Pushes all six current flags into one task; it is needed for tasks that did not exist when
     * the signals last emitted.
     */
    private fun syncTaskState(t: BackupTask) {
        t.onNetworkChanged(isNetReady)
        t.onWifiChanged(isWifiReady, isMobileAutoEnable)
        t.onBatteryChanged(isBatteryReady)
        t.onInitChanged(isInitReady)
        t.onSpaceChanged(isSpaceReady)
        t.onSwitchChanged(isSwitchReady)
    }

    /**
     * Like the other signal handlers below, it stores the flag for later syncTaskState calls,
     * forwards it to every kept task and reranks.
     */
    private fun onSwitchReady(isReady: Boolean) {
        isSwitchReady = isReady
        Logger2.verbose(TAG, "mIsSwitchReady: $isReady")
        tasks.values.forEach { it.onSwitchChanged(isReady) }
        scheduleTask()
    }

    private fun onBatteryReady(isReady: Boolean) {
        isBatteryReady = isReady
        Logger2.verbose(TAG, "mIsBatteryReady: $isReady")
        tasks.values.forEach { it.onBatteryChanged(isReady) }
        scheduleTask()
    }

    private fun onInitReady(isReady: Boolean) {
        isInitReady = isReady
        Logger2.verbose(TAG, "mIsInitReady: $isReady")
        tasks.values.forEach { it.onInitChanged(isReady) }
        scheduleTask()
    }

    private fun setSpaceReady(isReady: Boolean) {
        isSpaceReady = isReady
        Logger2.verbose(TAG, "mIsSpaceReady: $isReady")
        tasks.values.forEach { it.onSpaceChanged(isReady) }
        scheduleTask()
    }

    /**
     * The parameters shadow the fields, so the fields are set through this; the tasks receive the
     * same two values.
     */
    private fun onWifiMobileReady(isWifiReady: Boolean, isMobileAutoEnable: Boolean) {
        this.isWifiReady = isWifiReady
        this.isMobileAutoEnable = isMobileAutoEnable
        Logger2.verbose(TAG, "mIsWifiReady: ${this.isWifiReady}, mIsMobileAutoEnable: ${this.isMobileAutoEnable}")
        tasks.values.forEach { it.onWifiChanged(isWifiReady, isMobileAutoEnable) }
        scheduleTask()
    }


    /**
     * Fed by networkSignal.observeConnected, the only signal stream without an error hook.
     */
    private fun onNetReady(isReady: Boolean) {
        isNetReady = isReady
        Logger2.verbose(TAG, "mIsNetReady: $isReady")
        tasks.values.forEach { it.onNetworkChanged(isReady) }
        scheduleTask()
    }

}
