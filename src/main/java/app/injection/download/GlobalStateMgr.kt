/*
 * Turns live download and backup progress into compact per-space summaries and stores each one in
 * GlobalStateRepository. init must be called to start both subscriptions, which are held together
 * in one CompositeDisposable. The backup side merges four sources into a BackupRunningStatus,
 * reduces it to a GlobalBackupState and may set a rating flag. The download side reduces each
 * DownloadTask to a GlobalDownloadState. Both pipelines map and save on the shared executor and
 * drop summaries equal to the previous one. Errors are logged and reported, after which RxJava
 * ends that subscription.
 */
package app.injection.download

import app.backup.DownloadTask as BackupItem
import app.backup.BackupItemMgr
import app.backup.BackupRunningStatus
import app.backup.BackupTask
import app.backup.BackupTaskMgr
import app.backup.TaskStatusSnapshot as BackupTaskStatus
import app.backup.SpeedSnapshot
import app.domain.core.EventBus
import app.asset.extra.GlobalStateRepository
import app.space.SpaceContext
import app.download2.DownloadTaskMgr
import app.download3.DownloadTask
import app.util2.CommonUtils as Extensions
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class GlobalStateMgr(
    val spaceContext: SpaceContext,
    val backupTaskMgr: BackupTaskMgr,
    val backupItemMgr: BackupItemMgr,
    val downloadTaskMgr: DownloadTaskMgr,
    val globalStateRepository: GlobalStateRepository
) {
    /**
     * Holds both subscriptions so they can be disposed together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each call adds a new pair of subscriptions, so calling it twice would save every summary
     * twice.
     */
    fun init() {
        subscribeBackupState()
        subscribeDownloadState()
    }

    private fun subscribeDownloadState() {
        // distinctUntilChanged compares summaries by equals, so a repository write happens only
        // when spaceId, state, remaining count or error count differs.
        val disposable = downloadTaskMgr.observeStatus()
            .observeOn(ExecutorHolder.getExecutor())
            .map(this::getGlobalDownloadState)
            .distinctUntilChanged()
            .subscribe(this::saveGlobalDownloadState) { th ->
                Logger2.errorReport("DownloadTaskMgr", th)
                // The joined stack trace is cut to 30 frames.
                EventBus.report(
                    "global_state",
                    "GlobalStateMgr",
                    "subscribeDownloadState: " + "Cause by " + th.stackTrace.joinToString(", ", limit = 30),
                    false
                )
            }
        disposables.add(disposable)
    }

    /**
     * Records only the sizes of the remaining and error lists, not their contents.
     */
    private fun getGlobalDownloadState(downloadTask: DownloadTask): GlobalDownloadState {
        return GlobalDownloadState(
            spaceContext.spaceId,
            downloadTask.state,
            downloadTask.remainingItems.size,
            downloadTask.errorItems.size
        )
    }

    private fun saveGlobalDownloadState(globalDownloadState: GlobalDownloadState) {
        Logger2.info(
            "DownloadTaskMgr",
            "save --> spaceId: " + globalDownloadState.spaceId
                    + ", state: " + globalDownloadState.state
                    + ", remain: " + globalDownloadState.remain
                    + ", error: " + globalDownloadState.error
        )
        globalStateRepository.insertDownloadState(globalDownloadState)
    }

    private fun subscribeBackupState() {
        // combineLatest emits nothing until all four sources have emitted, then emits on any
        // change. The top task is deduplicated first. The rating check runs before deduplication,
        // so it also sees summaries that are not saved.
        val disposable = Observable.combineLatest(
                backupTaskMgr.topTaskSubject.distinctUntilChanged(),
                backupTaskMgr.taskListSubject,
                backupItemMgr.runningStatusSubject,
                backupItemMgr.observeCompletedItems().toObservable(),
                ::buildBackupState
            )
            .observeOn(ExecutorHolder.getExecutor())
            .map(this::getGlobalBackupState)
            .doOnNext(::showRatingIfNecessary)
            .distinctUntilChanged()
            .subscribe(this::saveGlobalBackupState) { th ->
                Logger2.errorReport("BackupTaskMgr", th)
                EventBus.report(
                    "global_state",
                    "GlobalStateMgr",
                    "subscribeBackupState: " + "Cause by " + th.stackTrace.joinToString(", ", limit = 30),
                    false
                )
            }
        disposables.add(disposable)
    }

    private fun getGlobalBackupState(backupRunningStatus: BackupRunningStatus): GlobalBackupState {
        val spaceId = spaceContext.spaceId
        val task = backupRunningStatus.state
        // With no task, state and reason both default to 0.
        val state = task?.state ?: 0
        val remain = backupRunningStatus.countRemaining()
        val error = backupRunningStatus.errorCount
        val reason = task?.reason ?: 0
        // 20000 outranks 20221, which outranks 20211
        val errors =
            (backupRunningStatus.errors?.map { Extensions.orZero(it?.errorCode) } ?: emptyList())
                .fold(0) { acc, i ->
                    when (i) {
                        // For example, codes [20211, 20113] fold 0 → 20211 → 20221. 20113 counts
                        // as 20221, an empty or null list gives 0, and any other code forces 20000
                        // permanently.
                        20113, 20221 -> if (acc == 20000) acc else 20221
                        20211 -> if (acc == 20000 || acc == 20221) acc else 20211
                        else -> 20000
                    }
                }
        return GlobalBackupState(spaceId, state, remain, error, reason, errors)
    }

    private fun saveGlobalBackupState(globalBackupState: GlobalBackupState) {
        Logger2.info("BackupTaskMgr", "insert : $globalBackupState")
        globalStateRepository.insertBackupState(globalBackupState)
    }

    companion object {
        /**
         * Packs the latest value of each combined source into one status object.
         */
        private fun buildBackupState(
            task: BackupTask,
            backupTaskStatuses: List<BackupTaskStatus>,
            status: SpeedSnapshot,
            errorItems: List<BackupItem?>
        ): BackupRunningStatus {
            return BackupRunningStatus(task, backupTaskStatuses, status, errorItems)
        }

        private fun showRatingIfNecessary(globalBackupState: GlobalBackupState) {
            // When state is 5, sets RATING_BEFORE_EXIT to true unless it is already true; this
            // runs on the executor thread.
            if (globalBackupState.state == 5) {
                val settings = SettingsStore.getInstance()
                if (!settings.getRatingBeforeExit())
                    settings.configCache.put(SettingKey.RATING_BEFORE_EXIT, true)
            }
        }
    }

}
