package cn.lorriren.lite.ui.sync

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.sync.entity.SyncState
import cn.lorriren.sync.usecase.ClearSyncPullPageToken
import cn.lorriren.sync.usecase.SyncGetState
import cn.lorriren.sync.usecase.SyncTrigger
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.usecase.GetAssetEntriesByQuery
import cn.lorriren.domain.core.entity.AssetQuery
import app.space.ui2.SpaceViewModel
import cn.lorriren.utils.coroutine.CoroutineScopes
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
        this.assetEntriesByQuery = Di.getSpaceComponent(spaceContext).assetEntriesByQuery
        this.clearSyncPullPageToken = Di.getSpaceComponent(spaceContext).clearSyncPullPageToken()
        this.syncTrigger = Di.getSpaceComponent(spaceContext).syncTrigger()
        this.syncGetState = Di.getSpaceComponent(spaceContext).syncGetState()
        // A SupervisorJob keeps one failing child of ioScope from cancelling the others.
        job = SupervisorJob()
        ioScope = CoroutineScopes.create(job)
        // Counts only entries with a cloud copy; each emission replaces the count with the new
        // list size.
        compositeDisposable.add(assetEntriesByQuery.execute(AssetQuery.create(defaultOptions).hasCloud(true)).subscribe { result ->
            assetCount.postValue(result.get().size)
        })
        // Already delivered on the main thread, yet postValue still queues the update for a later
        // main-loop pass.
        compositeDisposable.add(syncGetState.observe().observeOn(AndroidSchedulers.mainThread()).subscribe { data ->
            syncStateMessage.postValue(data)
        })
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes both subscriptions but leaves the container usable, so neither LiveData
        // updates after this.
        compositeDisposable.clear()
    }
}
