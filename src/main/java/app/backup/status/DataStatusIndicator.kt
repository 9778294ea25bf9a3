package app.backup.status

import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.core.ui.monitor.AppLogger
import app.core.ui.monitor.SpaceInfo
import app.sync.SyncState
import app.util3.Logger2
import app.util3.NamedThreadFactory
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Combines backup, download, auto-backup, per-space sync and local asset streams into one
 * DataStatus: each stream stores its latest value in a field on mScheduler and then calls
 * refreshStatus, which walks a fixed priority chain and publishes the first state that matches.
 * Call startObserve to begin and stopObserve to end; observeStatus may be subscribed at any time.
 */
class DataStatusIndicator(private val from: String) {
    /**
     * The from value keeps log lines of separate instances apart.
     */
    private val logTag = "DataStatusIndi:$from"
    private val disposables = CompositeDisposable()
    /**
     * Keyed by space id. An entry is created the first time its space is seen alive and is kept
     * after the space dies, with observing reset so the space can be subscribed again later.
     */
    private val spaceStates = HashMap<Long, SpaceState>()
    /**
     * Both lists are replaced wholesale on every change event, never merged, so each refresh sees
     * one consistent snapshot.
     */
    private var backupStates: List<GlobalBackupState> = emptyList()
    private var downloadStates: List<GlobalDownloadState> = emptyList()
    /**
     * Starts at IDLE so a subscriber receives a value before any stream has fired.
     */
    private val status = BehaviorSubject.createDefault(DataStatus(DataStatus.State.IDLE))
    /**
     * Stays null until the facade emits; only an explicit false selects AUTOBACKUP_DISABLE, so
     * null is treated like enabled.
     */
    private var autoBackupEnabled: Boolean? = null
    /**
     * Sync state of the personal space, kept apart from spaceStates, so updateSpaceList never
     * resets it.
     */
    private var dalsaVexState: SyncState? = null
    private lateinit var mScheduler: Scheduler
    /**
     * Count of personal-space assets with filterLocalOnly applied; zero switches off the new-user
     * branch.
     */
    private var assetCount: Int = 0

    init {
        // One worker thread at a time runs every observeOn callback, so the plain HashMap and vars
        // are only mutated by one thread and need no locking. The thread ends after a second idle,
        // so a discarded indicator leaves none behind.
        mScheduler = Schedulers.from(
            ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue(), NamedThreadFactory("DataStatusIndicator", false))
                .apply { allowCoreThreadTimeOut(true) }
        )
    }

    /**
     * Calling stopObserve first keeps a repeated start from subscribing twice. The auto-backup,
     * personal sync and asset streams are subscribed only if a space context exists at call time;
     * they are not added later if one appears.
     */
    fun startObserve() {
        Logger2.debug(logTag, "startObserve, currentState${status.value}")
        stopObserve()
        // The change event only triggers a re-read: map fetches the full list from the repository
        // on mScheduler, so that read happens on the worker thread.
        val stateRepo = ServiceLocator.globalComponent().globalStateRepository()
        // 监听备份进度变化
        disposables.add(stateRepo.backupStateChange()
            .observeOn(mScheduler)
            .map { stateRepo.getBackupStates() }
            .subscribe({ list -> onBackupStatesChanged(list) }, { logBackupStatusError(it) }))
        // The event value is only logged; the whole download list is then fetched again, as for
        // backups.
        val downloadStateRepo = ServiceLocator.globalComponent().globalStateRepository()
        downloadStateRepo
            .downloadStateChange()
            .observeOn(mScheduler)
            .doOnNext { logDownloadStateChange(it) }
            .map { downloadStateRepo.getDownloadState() }
            .doOnNext { logDownloadStates(it) }
            .subscribe { updateDownloadStates(it) }
            .apply { disposables.add(this) }
        if (SpaceContext.current() == null) {
            Logger2.debug(logTag, "observeAutoBackup, current mySpace is null, skip !")
        } else {
            ServiceLocator.appComponent().backupFacade()
                .observeAutoBackupEnabled()
                .observeOn(mScheduler)
                .subscribe { updateAutoBackupEnabled(it) }
                .apply { disposables.add(this) }
        }
        // Starts with the spaces alive now, so a restart after stopObserve observes them again.
        AppLogger.spaceStateChanges
            .map { getSpaceList(it) }
            .startWith(AppLogger.spaceInfos)
            .observeOn(mScheduler).subscribe { updateSpaceList(it) }.apply { disposables.add(this) }
        // The one-second debounce keeps only the last state from a burst, so refreshStatus runs
        // once per burst.
        if (SpaceContext.mySpace == null) {
            Logger2.debug(logTag, "observePersonalSync, current mySpace is null, skip !")
        } else {
            ServiceLocator.appComponent().syncGetState()
                .observeState()
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(mScheduler)
                .subscribe(
                    { updateMyDalsaVexState(it) }, SilentErrorHandler.INSTANCE
                )
                .apply { disposables.add(this) }
        }
        if (SpaceContext.mySpace == null) {
            Logger2.debug(logTag, "observePersonalSync, current mySpace is null, skip !")
        } else {
            // Each emission replaces assetCount, then refreshes.
            ServiceLocator.appComponent().assetQueryManager()
                .observeAssets(AssetQuery.create(SpaceContext.mySpace).filterLocalOnly())
                .observeOn(mScheduler)
                .subscribe({ updateAssetCount(it) }, ErrorIgnoringHandler.INSTANCE)
                .apply { disposables.add(this) }
        }
    }

    private fun updateAssetCount(result: AssetQueryResult) {
        assetCount = result.get().size
        refreshStatus()
    }

    /**
     * Subscribers get the current value first because status is a BehaviorSubject;
     * distinctUntilChanged drops a status equal to the previous one, so refreshes that recompute
     * the same state emit nothing.
     */
    fun observeStatus(): Observable<DataStatus> = status
        .distinctUntilChanged()
        .doOnNext { Logger2.debug(logTag, "status:$it") }

    /**
     * clear disposes the top-level subscriptions but leaves the composite usable for the next
     * startObserve. The per-space reset is scheduled on mScheduler so it runs on the same thread
     * that mutates spaceStates.
     */
    fun stopObserve() {
        Logger2.debug(logTag, "stopObserve, currentState${status.value}")
        disposables.clear()
        mScheduler.scheduleDirect {
            spaceStates.values.forEach {
                it.observing = false
                it.syncState = null
                it.disposables.clear()
            }
        }
    }

    private fun logBackupStatusError(e: Throwable) {
        Logger2.debug(logTag, "observeBackupStatus.err:${e.localizedMessage}")
    }

    /**
     * The new-user flag is cleared once any backup entry has a nonzero state; nothing here ever
     * sets it back to true.
     */
    private fun onBackupStatesChanged(backupStates: List<GlobalBackupState>) {
        this.backupStates = backupStates

        // 存在非空闲的备份状态时，不再视为新用户
        if (backupStates.filter { it.state != 0 }.isNotEmpty()) {
            val settingsStore = SettingsStore.getInstance()
            if (settingsStore.isNewUser) {
                settingsStore.setIsNewUser(false)
            }
        }

        // Runs after the flag update so refreshNewUserStatus already sees the cleared flag.
        refreshStatus()
    }

    private fun updateDownloadStates(downloadStates: List<GlobalDownloadState>) {
        this.downloadStates = downloadStates
        refreshStatus()
    }

    private fun updateAutoBackupEnabled(enabled: Boolean?) {
        autoBackupEnabled = enabled
        refreshStatus()
    }

    private fun logDownloadStateChange(it: Int?) {
        Logger2.debug(logTag, "downloadStateChange : $it")
    }

    private fun logDownloadStates(it: List<GlobalDownloadState>) {
        Logger2.debug(logTag, "getDownloadState : $it")
    }

    /**
     * The emitted SpaceInfo is ignored and the full map is re-read, so updateSpaceList always gets
     * a complete snapshot rather than a single change.
     */
    private fun getSpaceList(ignored: SpaceInfo): Map<Long, SpaceInfo> {
        return AppLogger.spaceInfos
    }

    /**
     * Reconciles subscriptions with the snapshot: an alive space not yet observed gets a debounced
     * sync subscription, and a dead space still being observed is unsubscribed with its sync state
     * dropped. Spaces absent from the map are left as they are.
     */
    private fun updateSpaceList(spaceMap: Map<Long, SpaceInfo>) {
        Logger2.debug(logTag, "updateSpaceList:$spaceMap")
        for ((key, value) in spaceMap) {
            if (value.alive) {
                // getOrPut guarantees the entry exists, so the lookup when storing the disposable
                // finds it.
                val spaceState = spaceStates.getOrPut(key) { SpaceState() }
                if (spaceState.observing) {
                    continue
                }
                // Marked before subscribing so a later snapshot with the same alive space skips
                // it.
                spaceState.observing = true
                val disposable =
                    ServiceLocator.getSpaceComponent(SpaceContext.cloudSpace(key)).syncGetState().observeState()
                        .debounce(1, TimeUnit.SECONDS)
                        .observeOn(mScheduler)
                        .subscribe { updateDalsaVexState(key, it) }
                // The subscription is stored in the space's own composite so the dead branch and
                // stopObserve can cancel it.
                spaceStates[key]?.disposables?.add(disposable) ?: Logger2.errorMsg(
                    logTag,
                    "updateDalsaVexState.spaceState==null"
                )
            } else {
                val spaceState = spaceStates[key]
                if (spaceState?.observing != true) {
                    continue
                }
                spaceState.observing = false
                // Dropping syncState stops a stale RUNNING or ERROR from a dead space from
                // influencing refreshSyncStatus and refreshErrorStatus.
                spaceState.syncState = null
                spaceState.disposables.clear()
            }
        }
    }

    private fun updateMyDalsaVexState(syncState: SyncState?) {
        dalsaVexState = syncState
        refreshStatus()
    }

    /**
     * The two guards discard emissions for a space that has no entry or is no longer observed,
     * such as ones already queued on mScheduler before its subscription was cleared.
     */
    private fun updateDalsaVexState(spaceId: Long, syncState: SyncState) {
        val spaceState = spaceStates[spaceId]
        if (spaceState == null) {
            Logger2.errorMsg(logTag, "updateDalsaVexState.spaceState==null")
            return
        }
        if (!spaceState.observing) {
            Logger2.errorMsg(logTag, "updateDalsaVexState.spaceState not alive")
            return
        }
        spaceState.syncState = syncState
        refreshStatus()
    }

    /**
     * Each helper returns true once it has published, so the first match wins. Example: one upload
     * running while a space reports a sync error gives RUNNING_UPLOAD, and the error is not shown
     * until the upload ends.
     */
    fun refreshStatus() {
        // 按优先级刷新状态
        // 优先级：新用户提示 > 执行中-传输 > 执行中-同步 > 暂停-传输 > 报错 > 自动备份关闭 > idle
        if (refreshNewUserStatus()) return
        if (refreshTransferStatus()) return
        if (refreshSyncStatus()) return
        if (refreshHoldStatus()) return
        if (refreshErrorStatus()) return
        // Reached only when no transfer, sync, hold or error status applies.
        if (autoBackupEnabled == false) {
            updateStatus(DataStatus(DataStatus.State.AUTOBACKUP_DISABLE))
            return
        }
        updateStatus(DataStatus(DataStatus.State.IDLE))
    }

    /**
     * Publishes and returns true only when every check below passes. The cloud query runs
     * synchronously on the calling thread at each refresh until a cloud asset is found.
     */
    private fun refreshNewUserStatus(): Boolean {
        if (assetCount == 0) {
            return false
        }
        // 实验开关开启
        if (SettingsStore.getInstance().experimentFilterOptimize) {
            return false
        }
        val sp = SettingsStore.getInstance()
        // 已点击过未备份状态栏
        if (sp.sessionCache.getBoolean(SettingKey.HAS_CLICK_NO_BACKUP_STATUS_BAR)) {
            return false;
        }
        // 不展示备份进度
        if (sp.showBackupOptimize == "none") {
            return false
        }
        // 非新用户
        if (!sp.isNewUser) {
            return false
        }
        // 已有云端资源
        val assets = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).assetQueryManager()
                .queryAll(AssetQuery.create(SpaceContext.mySpace).hasCloud(true))
        // Finding any cloud asset clears the flag, so later refreshes stop at the isNewUser check
        // before querying again.
        if (assets.isNotEmpty()) {
            sp.setIsNewUser(false)
            return false
        }
        // 计算上传进度
        var sumRemain = 0
        var exist = false
        backupStates.forEach {
            // 上传中
            if (it.state == 1) {
                sumRemain += it.remain
                exist = true
            }
        }
        if (exist) {
            updateStatus(DataStatus(state = DataStatus.State.RUNNING_UPLOAD, count = sumRemain))
        } else {
            updateStatus(DataStatus(state = DataStatus.State.NO_BACKUP, count = assetCount))
        }
        return true;
    }

    /**
     * remain adds uploading backup entries and state-3 download entries into one total. Example:
     * upload remain 4 and download remain 6 give RUNNING_UP_AND_DOWNLOAD with count 10.
     */
    private fun refreshTransferStatus(): Boolean {
        var remain = 0
        var upload = false
        backupStates.forEach {
            // 上传中
            if (it.state == 1) {
                remain += it.remain
                upload = true
            }
        }
        var download = false
        downloadStates.forEach {
            // 下载中
            if (it.state == 3) {
                remain += it.remain
                download = true
            }
        }
        when {
            upload && download -> {
                updateStatus(DataStatus(state = DataStatus.State.RUNNING_UP_AND_DOWNLOAD, count = remain))
                return true
            }
            upload -> {
                updateStatus(DataStatus(state = DataStatus.State.RUNNING_UPLOAD, count = remain))
                return true
            }
            download -> {
                updateStatus(DataStatus(state = DataStatus.State.RUNNING_DOWNLOAD, count = remain))
                return true
            }
        }
        return false
    }

    /**
     * A RUNNING state in the personal space or in any observed space gives RUNNING_SYNC, with no
     * count.
     */
    private fun refreshSyncStatus(): Boolean {
        if (dalsaVexState?.status == SyncState.Status.RUNNING ||
            spaceStates.values.any { it.syncState?.status == SyncState.Status.RUNNING }
        ) {
            updateStatus(DataStatus(DataStatus.State.RUNNING_SYNC))
            return true
        }
        return false
    }

    /**
     * Only backup entries in state 3 count. The first whose holdReason has bit 0x10 returns
     * HOLDING_QUOTA at once with its own reason; otherwise reasonCode keeps the holdReason of the
     * last such entry, not a combination. Example: reasons 0x2 then 0x4 give reasonCode 4; a
     * reason of 0x12 gives HOLDING_QUOTA.
     */
    private fun refreshHoldStatus(): Boolean {
        var reasonCode = 0
        backupStates.forEach {
            if (it.state != 3) {
                return@forEach
            }
            // 配额不足
            if ((it.holdReason and 0x10) > 0) {
                updateStatus(DataStatus(state = DataStatus.State.HOLDING_QUOTA, reasonCode = it.holdReason))
                return true
            } else {
                reasonCode = it.holdReason
            }
        }
        // A download hold is any download entry in state 2.
        val download = downloadStates.any { it.state == 2 }
        when {
            reasonCode > 0 && download -> {
                updateStatus(DataStatus(DataStatus.State.HOLDING_UP_AND_DOWNLOAD, reasonCode = reasonCode))
                return true
            }
            reasonCode > 0 -> {
                updateStatus(DataStatus(DataStatus.State.HOLDING_UPLOAD, reasonCode = reasonCode))
                return true
            }
            download -> {
                // In this branch reasonCode is not above zero, so it carries no upload reason.
                updateStatus(DataStatus(DataStatus.State.HOLDING_DOWNLOAD, reasonCode = reasonCode))
                return true
            }
        }
        return false
    }

    /**
     * Sync errors of observed spaces are checked before transfer errors; the personal
     * dalsaVexState takes no part here.
     */
    private fun refreshErrorStatus(): Boolean {
        // 同步有错误
        spaceStates.filter {
            it.value.syncState != null
        }.forEach {
            if (it.value.syncState?.status == SyncState.Status.ERROR) {
                // With several erroring spaces, the message comes from whichever one the HashMap
                // yields first, so the choice among them is not fixed.
                updateStatus(DataStatus(DataStatus.State.ERR_SYNC, errMsg = it.value.syncState!!.humanMsg))
                return true
            }
        }
        // upError sums error counts of backup entries in state 4; downError does the same for
        // download entries in state 5.
        val upError = backupStates.sumOf {
            when (it.state) {
                4 -> it.error
                else -> 0
            }
        }
        // 20000 优先于 20221，20221 优先于 20211
        var uploadStatusCode = 0
        // Example: entries with codes 20211, 20221, 20211 leave 20221; any 20000 entry leaves
        // 20000.
        backupStates.forEach {
            when (it.errorStatus) {
                20000 -> {
                    uploadStatusCode = it.errorStatus
                }
                20211 -> {
                    if (uploadStatusCode != 20000 && uploadStatusCode != 20221) {
                        uploadStatusCode = it.errorStatus
                    }
                }
                20221 -> {
                    if (uploadStatusCode != 20000) {
                        uploadStatusCode = it.errorStatus
                    }
                }
            }
        }
        val downError = downloadStates.sumOf {
            when (it.state) {
                5 -> it.error
                else -> 0
            }
        }
        when {
            // The count adds both sums, for example 2 upload errors and 3 download errors give 5.
            upError > 0 && downError > 0 -> {
                updateStatus(DataStatus(DataStatus.State.ERR_UP_AND_DOWN, count = upError + downError, spaceIds = backupSpaceIds()))
                return true
            }
            upError > 0 -> {
                // When upload errors exist but no entry carries one of the three codes, this
                // returns false and refreshStatus falls through to the auto-backup and idle
                // checks.
                when (uploadStatusCode) {
                    20000 ->
                        updateStatus(DataStatus(DataStatus.State.ERR_UPLOAD, count = upError, spaceIds = backupSpaceIds()))
                    20211 ->
                        updateStatus(DataStatus(DataStatus.State.ERR_FILE_TOO_LARGE))
                    20221 ->
                        updateStatus(DataStatus(DataStatus.State.ERR_EXCEED_QUOTA))
                    else -> return false
                }
                return true
            }
            downError > 0 -> {
                updateStatus(DataStatus(DataStatus.State.ERR_DOWNLOAD, count = downError, spaceIds = downloadSpaceIds()))
                return true
            }
        }
        return false
    }

    /**
     * Lists the space of each backup entry with errors; a space with several such entries appears
     * several times.
     */
    private fun backupSpaceIds(): List<Long> {
        return backupStates.filter { it.error > 0 }.map { it.spaceId }
    }

    private fun downloadSpaceIds(): List<Long> {
        return downloadStates.filter { it.error > 0 }.map { it.spaceId }
    }

    /**
     * Public and pushes straight into the subject; repeats are only filtered for observeStatus
     * subscribers.
     */
    fun updateStatus(status: DataStatus) {
        Logger2.verbose(logTag, "updateStatus,currentState:${this.status.value}, new:${status}")
        this.status.onNext(status)
    }

    /**
     * Observation record for one space; its disposables is cleared rather than disposed, so the
     * same record can take a new subscription when the space comes back alive.
     */
    class SpaceState {
        var observing = false //该space是否被观察了
        var syncState: SyncState? = null
        val disposables = CompositeDisposable()
    }
}
