/*
 * Supplies the sync screen with a live count of cloud assets, private ones included, and with the
 * current sync state. Construction has side effects: it clears the pull page token, triggers a
 * sync, then subscribes to the asset query and the state stream. Both subscriptions are held in
 * disposables6 and released in onCleared.
 */
package app.ui.sync

import androidx.lifecycle.MutableLiveData

import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult

import app.space.ui2.SpaceViewModel
import app.coroutine.CoroutineHelper
import app.domain.usecase.AssetQueryUseCase
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.sync.SyncState
import s.b.sync.di.StateRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

class SyncStateViewModel(
    spaceContext: SpaceContext
) : SpaceViewModel(spaceContext) {
    private val disposables6 = CompositeDisposable()
    private val assetEntries: AssetQueryUseCase
    private val syncState: StateRepository
    val syncCount = MutableLiveData<Int>()
    val syncStateLiveData = MutableLiveData<SyncState>()
    private val job: CompletableJob = SupervisorJob()

    init {
        assetEntries = ServiceLocator.getSpaceComponent(spaceContext).assetEntriesByQuery
        // Runs each time this view model is created, clearing the page token before the sync below
        // is triggered.
        ServiceLocator.getSpaceComponent(spaceContext).clearSyncPullPageToken()
        ServiceLocator.getSpaceComponent(spaceContext).syncTrigger()
        syncState = ServiceLocator.getSpaceComponent(spaceContext).syncGetState()
        CoroutineHelper.createScope(job)
        disposables6.add(
            assetEntries.observeQuery(
                AssetQuery.create(spaceContext)
                    .hasCloud(true)
                    .includePrivacy()
            )
                .subscribe { result: AssetQueryResult -> onAssetCountChanged(result) }
        )
        disposables6.add(
            syncState.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state: SyncState -> onSyncStateChanged(state) }
        )

    }

    private fun onAssetCountChanged(result: AssetQueryResult) {
        // The count is the size of the result list, so a result of 12 entries posts 12.
        syncCount.postValue(result.get().size) // the query answers on a background thread
    }

    override fun onCleared() {
        // disposables is not declared in this class; it comes from SpaceViewModel, and both sets
        // are disposed here.
        disposables.dispose()
        disposables6.dispose()
    }

    private fun onSyncStateChanged(state: SyncState) {
        // Setting value directly requires the main thread, which the observeOn above provides.
        syncStateLiveData.value = state
    }
}
