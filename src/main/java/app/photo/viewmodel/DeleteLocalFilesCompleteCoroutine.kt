package app.photo.viewmodel

import cn.lorriren.presentation.ui.photo.Cleaner

import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import app.asset.entry.LocalEntryStore

import app.space.SpaceContext

import io.reactivex.Observable

class DeleteLocalFilesCompleteCoroutine(private val spaceContext: SpaceContext, private val paths: List<String>) {

    /**
     * Store entries for the paths are removed before the paths are resolved again on the shared
     * executor. GRANTED is reported after the chain is started.
     */
    fun run() {
        val deleteAssetContext = ServiceLocator.getSpaceComponent(spaceContext).getAssetDetail()
        val assetEntryMgr = deleteAssetContext.assetEntryMgr
        assetEntryMgr.localEntryStore.removeEntries(this.paths)
        val localEntryStore = assetEntryMgr.localEntryStore
        Observable.just(this.paths)
                .doOnNext { localEntryStore.refreshPaths(paths, it) }
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe()
        Cleaner.targetStates.onNext(Cleaner.TargetState(paths, Cleaner.PermissionState.GRANTED))
    }
}
