/*
 * Tracks the backup work of every cloud space that still has unfinished or failed items and shows
 * it as three lists for a transmission screen. At construction it reads the global backup states
 * and, through syncSpaces, keeps one SpaceUploadTasks view model per space in spaceViewModels. It
 * combines each view model's streams into waitingItems, errorItems and retryableItems. Click
 * handlers look up a space's view model under the same lock and send pause, resume, cancel, jump
 * or upload requests to it. syncSpaces throws away and rebuilds the three combined subscriptions
 * each time the set of spaces changes.
 */
package app.download4

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.backup.BackupItemMgr
import app.backup.BackupTaskMgr
import app.events.Monitor
import app.space.di.ServiceLocator
import app.asset.extra.GlobalStateRepository
import app.space.SpaceContext
import app.transmission.backup.TransmissionItem
import app.space.ui2.SpaceViewModelFactory
import io.reactivex.schedulers.Schedulers as EpSchedulers
import app.util3.Logger2
import app.util3.ThreadUtils
import app.core.ui.monitor.AppLogger
import cn.lorriren.domain.core.entity.GlobalBackupState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class TransmissionBackupHelper(private val context: Context) {
    /**
     * Set only by syncSpaces and disposed together through disposeSubscriptions; loadDisposable is
     * not part of that group.
     */
    var stateSubscription: Disposable? =
        null
    var errorSubscription: Disposable? =
        null
    var retrySubscription: Disposable? =
        null
    var loadDisposable: Disposable? =
        null

    /**
     * Maps space id to its view model; init, syncSpaces and the click handlers touch it while
     * holding its own monitor.
     */
    val spaceViewModels = HashMap<Long, SpaceUploadTasks>()
    private val backupStateSource: GlobalStateRepository = ServiceLocator.global().globalStateRepository()

    /**
     * BehaviorSubjects start with an empty list, so a subscriber always gets a value, even before
     * any space has been loaded.
     */
    val waitingItems = BehaviorSubject.createDefault(emptyList<TransmissionItem>())

    val errorItems = BehaviorSubject.createDefault(emptyList<TransmissionItem>())

    val retryableItems = BehaviorSubject.createDefault(emptyList<TransmissionItem>())

    init {
        // Runs once at construction: states load on the io scheduler, and syncSpaces runs on the
        // main thread.
        loadDisposable = loadUnfinishedStates()
            .map(::collectSpaceIds)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { synchronized(spaceViewModels) { syncSpaces(it) } }
            .subscribeOn(EpSchedulers.io())
            .subscribe()
    }

    private fun loadUnfinishedStates(): Observable<List<GlobalBackupState>> = Observable.just(0)
        .map {
            // Keeps a state only while it still has work; for example error 0 and remain 3 is
            // kept, but error 0 and remain 0 is dropped.
            backupStateSource.getBackupStates().filter { it.error + it.remain > 0 }
        }

    /**
     * Keeps order and duplicates; removing repeated ids is left to syncSpaces.
     */
    private fun collectSpaceIds(statesList: List<GlobalBackupState>): List<Long> = mutableListOf<Long>()
        .apply {
            statesList.forEach { state ->
                add(state.spaceId)
            }
        }

    private fun syncSpaces(spaceIds: List<Long>) {
        // keys is a live view of the map, not a copy, so it is read here before the map changes.
        val oldIds = spaceViewModels.keys
        val newIds = spaceIds

        // Skips the rebuild when the set is unchanged: with keys {5,7}, the input [7,5] returns
        // here. The input [5] passes containsAll, but the sizes are 2 and 1, so the rebuild goes
        // ahead and 7 is released.
        if (oldIds.containsAll(newIds) && spaceViewModels.size == newIds.size) {
            return
        }

        // The old combined streams hold references to the current view models, so they must be
        // disposed before the map is replaced.
        disposeSubscriptions()

        val spaceViewModelsNew = HashMap<Long, SpaceUploadTasks>()

        newIds.distinct().forEach { spaceId ->
            if (spaceViewModels.contains(spaceId)) {
                // Moving a surviving view model out of the old map leaves only the spaces that
                // have gone in that map, and the loop after this one releases exactly those.
                spaceViewModelsNew[spaceId] = spaceViewModels.getValue(spaceId).also {
                    spaceViewModels.remove(spaceId)
                }
            } else {
                // A new space is created only when the context can own view models; otherwise it
                // is left out, so the next sync sees a size mismatch and tries again.
                if (context !is ViewModelStoreOwner) {
                    return@forEach
                }

                spaceViewModelsNew[spaceId] = ViewModelProvider(
                    context
                    , SpaceViewModelFactory(
                        spaceId
                    )
                )[SpaceUploadTasks::class.java]
                // Turns on per-space logging only for a newly created view model, so enterSpace
                // and leaveSpace stay paired.
                enterSpace(spaceId)
            }
        }

        // Everything still in the old map belongs to a space that is no longer needed: its logging
        // is turned off and its disposables are released.
        spaceViewModels.forEach { (spaceId, viewModel) ->
            leaveSpace(spaceId)
            viewModel.disposables.dispose()
        }

        spaceViewModels.clear()
        spaceViewModels.putAll(spaceViewModelsNew)

        // Builds one stream per space from the initial waiting items and the repository's items
        // for states 2 and 0, each debounced by 500 ms, then merges them with mergeTaskLists. With
        // no spaces, combineLatest over an empty source list completes without emitting, so
        // waitingItems keeps its last list.
        stateSubscription = Observable.combineLatest(
            spaceViewModels.values.map { viewModel ->
                Observable.combineLatest(
                    viewModel.backupFacade.backupItemMgr.waitingItemsSubject.debounce(
                        500,
                        TimeUnit.MILLISECONDS
                    ),
                    viewModel.backupFacade.backupItemMgr.backupTaskRepository.observeItemsByState(2)
                        .doOnNext(BackupItemMgr::onWaitingItemsUpdated).toObservable()
                        .debounce(
                            500,
                            TimeUnit.MILLISECONDS
                        ),
                    viewModel.backupFacade.backupItemMgr.backupTaskRepository.observeItemsByState(0)
                        .doOnNext(BackupItemMgr::onIdleItemsUpdated).toObservable()
                        .debounce(
                            500,
                            TimeUnit.MILLISECONDS
                        ),
                ) { initialItems, waitingItems, idleItems ->
                    mergeTaskLists(viewModel, initialItems, waitingItems, idleItems)
                }.subscribeOn(EpSchedulers.io())
            }
        ) { obs ->
            // flatten the per-space lists into one list
            mutableListOf<TransmissionItem>().apply {
                // The outer combiner receives untyped elements; anything that is not a List is
                // skipped, and each entry is cast to TransmissionItem.
                obs.forEach { element ->
                    (element as? List<*>)?.forEach { add(it as TransmissionItem) }
                }
            }
        }
            .doOnNext { publishWaitingItems(it) }
            .distinctUntilChanged()
            .subscribe({ }, { Logger2.e("TransmissionBackupMgr", it.message) })

        // Both this stream and the one at 165 read the same errorItems per space. Here
        // dropSpecialTasks removes some tasks before the rest are mapped through
        // toPrimarySpaceItems.
        errorSubscription = Observable.combineLatest(
            spaceViewModels.values.map { viewModel ->
                viewModel.backupFacade.errorItems
                    .debounce(1000, TimeUnit.MILLISECONDS)
                    .map(::dropSpecialTasks)
                    .map { weChatTasks ->
                        toPrimarySpaceItems(viewModel, weChatTasks)
                    }
                    .subscribeOn(EpSchedulers.io())
            }
        ) { obs ->
            // flatten the per-space lists into one list
            mutableListOf<TransmissionItem>().apply {
                obs.forEach { element ->
                    (element as? List<*>)?.forEach { add(it as TransmissionItem) }
                }
            }
        }
            .doOnNext { publishErrorItems(it) }
            .distinctUntilChanged()
            .subscribe({ }, { Logger2.e("TransmissionBackupMgr", it.message) })

        // Takes the part that dropSpecialTasks removes from the error stream, using
        // keepSpecialTasks and toSecondarySpaceItems, and publishes it as retryableItems.
        retrySubscription = Observable.combineLatest(
            spaceViewModels.values.map { viewModel ->
                viewModel.backupFacade.errorItems
                    .debounce(1000, TimeUnit.MILLISECONDS)
                    .map(::keepSpecialTasks)
                    .map { weChatTasks ->
                        toSecondarySpaceItems(viewModel, weChatTasks)
                    }
                    .subscribeOn(EpSchedulers.io())
            }
        ) { obs ->
            // flatten the per-space lists into one list
            mutableListOf<TransmissionItem>().apply {
                obs.forEach { element ->
                    (element as? List<*>)?.forEach { add(it as TransmissionItem) }
                }
            }
        }
            .doOnNext { publishRetryableItems(it) }
            .distinctUntilChanged()
            .subscribe({ }, { Logger2.e("TransmissionBackupMgr", it.message) })
    }

    private fun publishWaitingItems(
        list: List<TransmissionItem>
    ) = waitingItems.onNext(list)

    private fun publishErrorItems(
        list: List<TransmissionItem>
    ) = errorItems.onNext(list)

    private fun publishRetryableItems(
        list: List<TransmissionItem>
    ) = retryableItems.onNext(list)

    /**
     * Items are grouped by space. The bare return leaves the whole function, so a space without a
     * view model stops all later groups.
     */
    suspend fun onErrorTotalOperationClick(itemList: List<TransmissionItem>) {
        itemList
            .groupBy { item -> item.spaceId }
            .forEach { (spaceId, items) ->
                val viewModel = synchronized(spaceViewModels) { spaceViewModels[spaceId] } ?: return
                viewModel.uploadPaths(context, items.map { item -> item.assetId })
            }
    }

    /**
     * The enabled flag is read once per space group with a blocking call to the global backup
     * facade, then the opposite value is written to that space's facade. For example, if it reads
     * true, every grouped space is set to false.
     */
    suspend fun onRunningTotalOperationClick(itemList: List<TransmissionItem>) {
        itemList
            .groupBy { item -> item.spaceId }
            .forEach { (spaceId, items) ->
                val viewModel = synchronized(spaceViewModels) { spaceViewModels[spaceId] } ?: return
                // blockingFirst waits for the first emission, so this must not run on a thread the
                // source needs in order to emit.
                val enabledState = ServiceLocator.mySpace().backupFacade().observeAutoBackupEnabled().blockingFirst()
                if (enabledState) {
                    viewModel.backupFacade.setAutoBackupEnabled(false)
                } else {
                    viewModel.backupFacade.setAutoBackupEnabled(true)
                }
            }
    }

    /**
     * Each pair holds a space id and an asset id. A space with no view model stops the whole loop,
     * and the monitor event below is then skipped as well.
     */
    suspend fun cancelChecked(assetIds: List<Pair<Long, String>>) {
        assetIds
            .groupBy { pair -> pair.first }.forEach { (spaceId, items) ->
                val weChatTasks = synchronized(spaceViewModels) { spaceViewModels[spaceId] } ?: return
                val ids = items.map { pair -> pair.second }
                // The check runs before any work is scheduled; the cancel itself runs on the task
                // manager's own scheduler, and errors go to logRemoveError.
                ThreadUtils.assertNotMainThread()
                val taskMgr = weChatTasks.backupFacade.backupMgr.backupTaskMgr
                Observable.just(0)
                    .subscribeOn(taskMgr.scheduler)
                    .doOnNext { BackupTaskMgr.applyCancel(taskMgr, ids, it) }
                    .subscribe(
                        BackupTaskMgr::ignoreStartTick,
                        BackupTaskMgr::logRemoveError
                    )
            }

        Monitor.logGroup03(
            "transmission_operation_click",
            "backup",
            "cancel",
            "all"
        )
    }

    /**
     * Looks up the view model, then the item's state picks the action: 1 uploads again, 2 pauses,
     * 3 jumps this single asset, 4 resumes. Any other state does nothing.
     */
    suspend fun onStateIconClick(context: Context?, spaceId: Long, item: TransmissionItem) {
        val weChatTasks = synchronized(spaceViewModels) { spaceViewModels[spaceId] } ?: return
        val assetIds = listOf(item.assetId)

        when (item.state) {
            1 -> {
                // A null context skips the upload, but the retry event is still logged.
                if (context != null) {
                    weChatTasks.uploadPaths(context, assetIds)
                }

                Monitor.logGroup03(
                    "transmission_operation_click",
                    "backup",
                    "retry",
                    "one"
                )
            }

            2 -> {
                ThreadUtils.assertNotMainThread()
                val taskMgr = weChatTasks.backupFacade.backupMgr.backupTaskMgr
                Observable.just(0)
                    .subscribeOn(taskMgr.scheduler)
                    .doOnNext { BackupTaskMgr.applyPause(taskMgr, assetIds, it) }
                    .subscribe(
                        BackupTaskMgr::ignoreResumeTick,
                        BackupTaskMgr::logPauseError
                    )

                Monitor.logGroup03(
                    "transmission_operation_click",
                    "backup",
                    "pause",
                    "one"
                )
            }

            3 -> {
                ThreadUtils.assertNotMainThread()
                val taskMgr = weChatTasks.backupFacade.backupMgr.backupTaskMgr
                Observable.just(0)
                    .subscribeOn(taskMgr.scheduler)
                    .doOnNext { BackupTaskMgr.applyJump(taskMgr, item.assetId, it) }
                    .subscribe(
                        BackupTaskMgr::ignoreTick,
                        BackupTaskMgr::logScheduleError
                    )

                Monitor.logGroup03(
                    "transmission_operation_click",
                    "backup",
                    "jump",
                    "one"
                )
            }

            4 -> {
                ThreadUtils.assertNotMainThread()
                val taskMgr = weChatTasks.backupFacade.backupMgr.backupTaskMgr
                Observable.just(0)
                    .subscribeOn(taskMgr.scheduler)
                    .doOnNext { BackupTaskMgr.applyResume(taskMgr, assetIds, it) }
                    .subscribe(
                        BackupTaskMgr::ignoreStopTick,
                        BackupTaskMgr::logStartError
                    )

                Monitor.logGroup03(
                    "transmission_operation_click",
                    "backup",
                    "continue",
                    "one"
                )
            }
        }
    }

    /**
     * Does not clear the fields, and calling it again only disposes the same subscriptions again.
     */
    fun disposeSubscriptions() {
        stateSubscription?.dispose()
        errorSubscription?.dispose()

        retrySubscription?.dispose()
    }

    private fun enterSpace(spaceId: Long) {
        // Space id 0 is ignored here and in leaveSpace, so it never enables or disables logging.
        if (spaceId == 0L) {
            return
        }
        val spaceContext = SpaceContext.cloudSpace(spaceId)
        try {
            if (spaceContext.isReady()) {
                // The helper's toString is used as the key, so the matching disable call in
                // leaveSpace must come from this same instance.
                AppLogger.enable(spaceContext.spaceId, toString())
            }
        } catch (t: Throwable) {
            // Errors are reported rather than thrown, so a failing space cannot stop syncSpaces
            // partway through.
            Logger2.errorReport("Transmission", t)
        }

        Logger2.debug("Transmission", "enterSpaces: + $spaceId")
    }

    fun leaveSpace(spaceId: Long) {
        if (spaceId == 0L) {
            return
        }
        val spaceContext = SpaceContext.cloudSpace(spaceId)
        try {
            if (spaceContext.isReady()) {
                AppLogger.disable(spaceContext.spaceId, toString())
            }
        } catch (t: Throwable) {
            Logger2.errorReport("Transmission", t)
        }

        Logger2.debug("Transmission", "leaveSpaces: + $spaceId")
    }
}
