/*
 * Keeps per-space background watchers alive while this ViewModel lives, starting and stopping them
 * as cloud spaces come and go. Every space-state change rereads AppLogger.spaceInfos and tears
 * down the ServiceGroup of each space marked not alive. For each alive space it creates a group
 * the first time the space is seen and starts any service in it that is not running. Each group
 * holds one BackupService and one DownloadService, and each one subscribes to its space's
 * component and reports through AppLogger.enable or disable. onCleared clears the space-state
 * subscription, then stops and drops every remaining group.
 */
package app.album

import app.space.SpaceContext
import app.backup.TaskSnapshot
import app.download3.DownloadTask
import app.space.di.ServiceLocator
import app.core.ui.monitor.AppLogger
import app.core.ui.monitor.SpaceInfo
import app.util3.Logger2 as Logger
import app.util.executor.ExecutorHolder
import androidx.lifecycle.ViewModel
import generated.outline.StringBuilderHelper
import io.reactivex.disposables.Disposable

class ServiceViewModel : ViewModel() {

    /**
     * Contract for a per-space watcher: start subscribes for the given space, stop ends that
     * subscription, and isRunning lets onSpaceStateChange skip a service that is already
     * subscribed.
     */
    interface Service {
        val name: String
        val isRunning:Boolean
        fun start(spaceContext: SpaceContext)
        fun stop()
    }
    /**
     * Each ServiceGroup builds its own new BackupService and DownloadService instances, so two
     * spaces never share a service object or its subscription.
     */
    class ServiceGroup {
        val services: List<Service> = listOf(BackupService(),DownloadService())
    }
    /**
     * Keyed by space id; an entry exists from the first event that shows its space alive until an
     * event shows it not alive or the ViewModel is cleared.
     */
    private val serviceGroups = HashMap<Long, ServiceGroup>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        // Space-state events are handled on the shared executor rather than on the thread that
        // emits them.
        val spaceState = AppLogger.spaceStateChanges.observeOn(ExecutorHolder.getExecutor())
            .subscribe { onSpaceStateChange(it) }
        disposables.add(spaceState)
    }

    /**
     * The event argument is only a trigger: the whole map of space infos is reread and split by
     * its alive flag, and each space is handled by its current state.
     */
    private fun onSpaceStateChange(spaceChanged: SpaceInfo) {
        Logger.debug("ServiceViewModel", "spaceStateChange")
        val spaceStates = AppLogger.spaceInfos.entries.groupBy { it.value.alive }
        val aliveSpaces = spaceStates[true]?.map { it.key }
        val destroySpaces = spaceStates[false]?.map { it.key }
        Logger.debug("ServiceViewModel", "aliveSpaces: $aliveSpaces")
        Logger.debug("ServiceViewModel", "destroySpaces: $destroySpaces")
        // A space that is not alive has its services stopped and its entry removed, so if it later
        // comes back alive, a new group with new services is created.
        destroySpaces?.let {
            if (destroySpaces.isNotEmpty()) {
                for (spaceId in it) {
                    serviceGroups[spaceId]?.services?.forEach { it.stop() }
                    serviceGroups.remove(spaceId)
                }
            }
        }
        aliveSpaces?.let {
            if (aliveSpaces.isNotEmpty()) {
                for (spaceId in it) {
                    val spaceContext = SpaceContext.cloudSpace(spaceId)
                    // Reuses the existing group or registers a new one before starting, so later
                    // events find the same service instances and their isRunning state.
                    val serviceGroup = serviceGroups[spaceId] ?: ServiceGroup().also {
                        serviceGroups[spaceId] = it
                    }
                    serviceGroup.let {
                        for (service in it.services) {
                            // Without this check, a repeated event for a space already being
                            // watched would call start again, and the new subscription would
                            // overwrite the handle of the first one without disposing it.
                            if (service.isRunning) {
                                Logger.debug("ServiceViewModel", "${spaceContext.spaceId}, ${service.name} is running, skip")
                                continue
                            }
                            service.start(spaceContext)
                        }
                    }
                }
            }
        }

    }

    override fun onCleared() {
        // Clearing the event subscription first stops further space-state events from being
        // delivered before the groups are stopped and emptied.
        disposables.clear()
        serviceGroups.values.forEach { group -> group.services.forEach { it.stop() } }
        serviceGroups.clear()
    }

    /**
     * Watches the waiting items of the space's backup item manager and reports through AppLogger
     * whether backup work is pending.
     */
    class BackupService : Service {
        private var disposable: Disposable?= null

        override val name = "backupService"

        /**
         * True only while a subscription handle exists and is not disposed; stop disposes and
         * nulls it, so a stopped service reports false and can be started again.
         */
        override val isRunning: Boolean
            get() = disposable?.isDisposed?.not() ?: false
        /**
         * Kept only so stop can log which space the service belonged to.
         */
        private var spaceContext: SpaceContext? = null
        override fun start(spaceContext: SpaceContext) {
            this.spaceContext = spaceContext
            Logger.debug("ServiceViewModel", "start backupService, spaceId: ${spaceContext.spaceId}")
            // Only size changes of the waiting list reach onBackupStates, and disposing the
            // subscription through stop triggers logDispose.
            disposable = ServiceLocator.getSpaceComponent(spaceContext)
                .uploadService()
                .backupItemMgr.waitingItemsSubject
                .distinctUntilChanged(sameSize)
                .doOnNext {
                    onBackupStates(spaceContext, this, it)
                }
                .doOnDispose { logDispose(spaceContext) }
                .subscribe()
        }

        override fun stop() {
            Logger.debug("ServiceViewModel", "stop backupService, spaceId: ${spaceContext?.spaceId}" )
            disposable?.dispose()
            disposable = null
        }

        private fun logDispose(
            spaceContext: SpaceContext
        ) {
            StringBuilderHelper.logWithValue(
                spaceContext.spaceId,
                "dispose backupService, spaceId: ",
                "ServiceViewModel"
            )
        }


        companion object {
            /**
             * Treats two snapshot lists as equal when their sizes match, whatever their content,
             * so [a, b] followed by [c, d] is suppressed by distinctUntilChanged.
             */
            val sameSize: (
                t1: List<TaskSnapshot>,
                t2: List<TaskSnapshot>
            ) -> Boolean = { t1, t2 -> t1.size == t2.size }

            /**
             * Any non-empty list enables this service's flag for the space in AppLogger, and an
             * empty list disables it; for example, sizes 3 then 0 give enable then disable.
             */
            private fun onBackupStates(
                spaceContext: SpaceContext,
                self: BackupService,
                it: List<TaskSnapshot>
            ) {
                Logger.debug(
                    "ServiceViewModel",
                    "spaceId: ${spaceContext.spaceId}, backup running size: ${it.size}"
                )
                if (it.isNotEmpty()) {
                    Logger.debug(
                        "ServiceViewModel",
                        "backupService Start: ${spaceContext.spaceId}, backup running size: ${it.size}"
                    )
                    AppLogger.enable(spaceContext.spaceId, self.name)
                } else {
                    Logger.debug(
                        "ServiceViewModel",
                        "backupService Stop: ${spaceContext.spaceId}, backup running size: ${it.size}"
                    )
                    AppLogger.disable(spaceContext.spaceId, self.name)
                }
            }
        }

    }

    /**
     * Watches the download manager status of the space's library cleaner and reports through
     * AppLogger based on the task state.
     */
    class DownloadService : Service{
        override val name = "downloadService"
        private var spaceContext: SpaceContext? = null
        override val isRunning: Boolean
            get() = disposable?.isDisposed?.not() ?: false
        private var disposable: Disposable? = null

        override fun stop() {
            Logger.debug("ServiceViewModel", "stop downloadService, spaceId: ${spaceContext?.spaceId}")
            disposable?.dispose()
            disposable = null
        }

        override fun start(spaceContext: SpaceContext) {
            this.spaceContext = spaceContext
            Logger.debug("ServiceViewModel", "start downloadService, spaceId: ${spaceContext.spaceId}")
            // Cancelling the subscription through stop triggers doOnCancel and the dispose log,
            // and each state transition reaches onDownloadState.
            disposable = ServiceLocator.getSpaceComponent(spaceContext)
                .libraryCleaner()
                .downloadManager
                .observeStatus()
                .distinctUntilChanged(sameDownloadStatus)
                .doOnCancel {
                    logDispose(spaceContext)
                }
                .doOnNext {
                    onDownloadState(spaceContext, this, it)
                }
                .subscribe()

        }
        private fun logDispose(
            spaceContext: SpaceContext
        ) {
            StringBuilderHelper.logWithValue(
                spaceContext.spaceId,
                "dispose downloadService, spaceId: ",
                "ServiceViewModel"
            )
        }


        companion object {
            /**
             * Two consecutive tasks count as equal when their state values match, even if they are
             * different tasks, so only state transitions pass.
             */
            val sameDownloadStatus: (
                t1: DownloadTask,
                t2: DownloadTask
            ) -> Boolean = { t1, t2 -> t1.state == t2.state }

            private fun onDownloadState(
                spaceContext: SpaceContext,
                self: DownloadService,
                task: DownloadTask
            ) {
                Logger.debug(
                    "ServiceViewModel",
                    "spaceId: ${spaceContext.spaceId}, download status: ${task.state}"
                )
                // Only a state equal to 3 enables this service's flag; every other state value
                // disables it.
                if (task.state == 3) {
                    AppLogger.enable(spaceContext.spaceId, self.name)
                } else {
                    AppLogger.disable(spaceContext.spaceId, self.name)
                }
            }
        }

    }
}
