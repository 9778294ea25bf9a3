/*
 * Coordinates backup through a task manager and an item manager. On construction it runs a
 * one-shot pipeline, subscribed on the ExecutorHolder scheduler, that clears stored tasks when
 * persistentBackupTask is off and then starts the task manager. Requests become asset additions on
 * the task manager, and cancellations go to the item manager.
 */
package app.backup

import app.backup.api.TaskRepository
import app.intercept.InterceptEvent
import app.intercept.InterceptEventBus
import app.monitor2.DebugLogger
import app.prefs2.SettingsStore
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class BackupManager(
    @JvmField val backupTaskMgr: BackupTaskMgr,
    @JvmField val backupItemMgr: BackupItemMgr,
    private val backupTaskRepository: TaskRepository
) {

    init {
        // The two doOnNext steps run in order, so stored tasks are cleared before runBackup starts
        // the task manager.
        Observable.just(0)
            .doOnNext { _: Int? ->
                val cfg = SettingsStore.getInstance().getLibraConfig()
                if (!cfg.persistentBackupTask) {
                    Logger2.debug(TAG, "cancel all backup task because persistentBackupTask false")
                    backupTaskRepository.clearAll()
                }
            }
            .doOnNext { tick: Int? -> runBackup(this, tick) }
            .subscribeOn(ExecutorHolder.getExecutor())
            .doOnError(Consumer<Throwable> { err ->
                InterceptEventBus.publish(
                    InterceptEvent(
                        "backup", TAG,
                        "start backupMgr working: " + DebugLogger.formatStackTrace(err.stackTrace, 30, false)
                    )
                )
            })
            .subscribe(Consumer<Int> { }, Consumer<Throwable> { err ->
                err.printStackTrace()
            })
    }

    fun dispatchRequest(request: BackupRequest) {
        // event code 3 for a request that may use mobile data, 2 otherwise
        backupTaskMgr.addAssets(
            if (request.mobile) 3 else 2,
            request.targets.filterNotNull()
        )
    }


    /**
     * Re-dispatches the request only when it has targets, so a request carrying only cancellations
     * adds no assets; tick is ignored.
     */
    fun onCancelItemDone(request: BackupRequest, tick: Int?) {
        Logger2.debug(TAG, "cancelItem.done")
        if (request.targets.isNotEmpty()) {
            dispatchRequest(request)
        }
    }


    /** Starts the task manager: its init subscribes to the signals and the item states and loads the stored tasks. */
    fun startBackup() {
        backupTaskMgr.waitInitDone()
    }

    companion object {
        private val TAG = "BackupMgr"

        /**
         * The Int argument only fits the pipeline's value and is ignored.
         */
        fun runBackup(backupManager: BackupManager, unused: Int?) {
            backupManager.startBackup()
        }

        /**
         * Cancels the request's cancelAssets with null entries dropped; the Int argument is
         * ignored.
         */
        fun removeItems(backupManager: BackupManager, backupReq: BackupRequest, unused: Int?) {
            backupManager.backupItemMgr.cancelItems(backupReq.cancelAssets.filterNotNull())
        }

        fun logCancelError(err: Throwable) {
            Logger2.errorMsg(TAG, "cancelItem.err:$err")
        }
    }

}
