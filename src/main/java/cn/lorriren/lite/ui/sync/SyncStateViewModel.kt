/*
 * Tracks two values for a space's sync screen: the number of assets with a cloud copy, and the
 * latest sync state. Both come from Rx streams subscribed once in init and held in one
 * CompositeDisposable that onCleared clears.
 */
package cn.lorriren.lite.ui.sync

import androidx.lifecycle.MutableLiveData
import app.sync.SyncState
import s.b.sync.di.TokenHolder as ClearSyncPullPageToken
import s.b.sync.di.StateRepository as SyncGetState
import s.b.sync.di.StateHolder as SyncTrigger
import app.space.di.ServiceLocator as Di
import app.space.SpaceContext
import app.domain.usecase.AssetQueryUseCase as GetAssetEntriesByQuery
import cn.lorriren.domain.core.entity.AssetQuery
import app.space.ui2.SpaceViewModel
import app.coroutine.CoroutineHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class SyncStateViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    private val compositeDisposable = CompositeDisposable()
    private val assetEntriesByQuery: GetAssetEntriesByQuery
    private val clearSyncPullPageToken: ClearSyncPullPageToken
    private val syncTrigger: SyncTrigger
    private val syncGetState: SyncGetState

    private val assetCount = MutableLiveData<Int>()
    private val syncStateMessage = MutableLiveData<SyncState>()

    private val job: CompletableJob
    private val ioScope: CoroutineScope

    init {
        // All four collaborators come from the same space component.
        this.assetEntriesByQuery = Di.getSpaceComponent(spaceContext).assetEntriesByQuery
        this.clearSyncPullPageToken = Di.getSpaceComponent(spaceContext).clearSyncPullPageToken()
        this.syncTrigger = Di.getSpaceComponent(spaceContext).syncTrigger()
        this.syncGetState = Di.getSpaceComponent(spaceContext).syncGetState()
        // With a SupervisorJob, a failing child coroutine does not cancel the rest of the scope.
        job = SupervisorJob()
        ioScope = CoroutineHelper.createScope(job)
        // Only assets with a cloud copy match, and each emission replaces the count with its list
        // size, so an empty result posts 0.
        compositeDisposable.add(assetEntriesByQuery.observeQuery(AssetQuery.create(spaceContext).hasCloud(true)).subscribe { result ->
            assetCount.postValue(result.get().size)
        })
        // postValue queues the update for the main thread even though the stream is already
        // observed there.
        compositeDisposable.add(syncGetState.observeState().observeOn(AndroidSchedulers.mainThread()).subscribe { data ->
            syncStateMessage.postValue(data)
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing both subscriptions stops the streams from posting after the ViewModel is
        // cleared.
        compositeDisposable.clear()
    }
}
