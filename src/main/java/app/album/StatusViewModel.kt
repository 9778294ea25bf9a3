/*
 * Exposes two LiveData values for a status display: the sync state of the space that is current at
 * construction, and the total of remaining plus failed backup and download items across all
 * spaces. Both subscriptions are started in init and held in one CompositeDisposable, which
 * onCleared disposes. Each backup or download change rereads both global state lists and rebuilds
 * spaceIds from them. The new total is posted only when it differs from the previous one.
 */
package app.album

import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.sync.SyncState
import app.util3.Logger2 as Logger
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class StatusViewModel : ViewModel() {
    private val tag = "StatusViewModel"
    /**
     * Latest sum of remain plus error over every backup and download state; it is set with
     * postValue, so it may be updated off the main thread.
     */
    val totalRemain = MutableLiveData<Int>()
    val syncStatus = MutableLiveData<SyncState>()
    var disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Captured once, so the sync subscription stays on this space even if the current space
     * changes later.
     */
    var currentSpace = SpaceContext.current()
    var refreshDisposable: Disposable? = null
    /**
     * Holds space 0 plus each space with pending or failed backup or download items, and is
     * rebuilt on every global state change.
     */
    val spaceIds: MutableSet<Long> = HashSet()

    init {
        refreshDisposable?.dispose()
        // throttleLast passes on at most the latest sync state in each one-second window, on the
        // shared executor.
        refreshDisposable = ServiceLocator.getSpaceComponent(currentSpace)
            .syncGetState().observeState()
            .throttleLast(1, TimeUnit.SECONDS, ExecutorHolder.getExecutor())
            .subscribe { state -> onSyncState(state) }
        disposables.add(refreshDisposable!!)
        val globalStateRepository = ServiceLocator.getAppComponent().globalStateRepository()
        // The combined value is discarded because map rereads both lists from the repository;
        // combineLatest only acts as a trigger, and it fires only once both sources have emitted.
        Observable.combineLatest(globalStateRepository.backupStateChange(), globalStateRepository.downloadStateChange(), IntegerMerger.INSTANCE as BiFunction<Int, Int, Int>)
            .map {
                val backupStates = globalStateRepository.getBackupStates()
                val downloadStates = globalStateRepository.getDownloadState()
                backupStates to downloadStates
            }
            .doOnNext { updateSpaceIds(it) }
            .map { sumRemain(it) }
            .distinctUntilChanged()
            .doOnNext { getTotal(it) }
            .subscribe().also { disposables.add(it) }


    }

    private fun updateSpaceIds(pair: Pair<List<GlobalBackupState>, List<GlobalDownloadState>>) {
        val (backupStates, downloadStates) = pair

        // A space counts when remain + error > 0; a space found in both lists appears twice in
        // allSpaceIds but only once in the set.
        val backupSpaceIds = backupStates.filter {
            it.remain + it.error > 0
        }.map { it.spaceId }

        val downloadSpaceIds = downloadStates.filter {
            it.remain + it.error > 0
        }.map { it.spaceId }

        val allSpaceIds = backupSpaceIds + downloadSpaceIds

        // update spaceIds
        spaceIds.clear()
        // space 0 is always in spaceIds
        spaceIds.add(0)
        spaceIds.addAll(allSpaceIds)
        Logger.debug(tag, "initSpaceIds: $spaceIds")
    }


    override fun onCleared() {
        disposables.dispose()
    }

    private fun onSyncState(state: SyncState) {
        syncStatus.postValue(state)
    }


    /**
     * Adds remain + error over both lists; for example, backup states (remain 2, error 1) and (0,
     * 0) with download state (1, 0) give 3 + 1 = 4.
     */
    private fun sumRemain(it: Pair<List<GlobalBackupState>, List<GlobalDownloadState>>): Int {
        var backupSum = 0
        var downloadSum = 0
        for (state in it.first) {
            val remain = state.remain
            val s = remain + state.error
            backupSum += s
        }
        for (state in it.second) {
            val remain = state.remain
            val s = remain + state.error
            downloadSum += s
        }
        Logger.debug(tag, "backupSum: $backupSum, downloadSum: $downloadSum")
        return backupSum + downloadSum
    }

    private fun getTotal(it: Int) {
        totalRemain.postValue(it)
    }




    companion object {
        /** The combiner's step: the backup state change is passed on, the download one only triggers. */
        @JvmStatic
        fun keepFirst(backup: Int, download: Int) {
        }
    }
}
