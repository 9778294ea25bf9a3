/*
 * Exposes a space's settings as live data and updates that data from the space repository and the
 * edit use case. On construction it subscribes to changes of the context's space, and each change
 * launches a SpaceIdChangedCoroutine in the view model's own scope. Renaming runs the edit off the
 * main thread, requests a sync, then publishes the new name. onCleared disposes the subscriptions
 * and cancels the scope, so no queued work survives the view model.
 */
package app.space.ui

import app.coroutine.CoroutineHelper
import app.lifecycle.LiveData2
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import cn.lorriren.standard.ui.widget.HumanNotifyer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.provider.Space2
import multidex.appContext

class SpaceSettingViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val currentSpace = LiveData2<Space2>()
    val spaceName = LiveData2<String>()
    val spaceDescription = LiveData2<String>()
    val editable = LiveData2<Boolean>()
    val syncing = LiveData2<Boolean>()
    val enabled = LiveData2<Boolean>()
    val joinPermissionResult = LiveData2<Boolean>()

    /**
     * The components here come from SpaceContext.mySpace, not from the constructor's spaceContext.
     * Only the change subscription uses spaceContext.spaceId.
     */
    val spaceRepository = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).getSpaces()
    val editSpaceUseCase = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).editSpace()
    val exitSpaceUseCase = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).exitSpace()
    val globalStateRepository = ServiceLocator.getAppComponent().globalStateRepository()
    val syncTrigger = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).syncTrigger()

    val coroutineScope = CoroutineHelper.createScope()

    init {
        val spaceIdChangeDisposable = spaceRepository.observeSpaceChange(spaceContext.spaceId)
                .subscribe { id ->
                    onSpaceIdChanged(id)
                }

        disposables.add(spaceIdChangeDisposable)
    }

    private fun onSpaceIdChanged(id: Int?) {
        coroutineScope.launch {
            SpaceIdChangedCoroutine(this@SpaceSettingViewModel).invoke()
        }
    }

    /**
     * Disposing first stops new change events from launching work, and cancelling the scope then
     * stops any coroutines still running.
     */
    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
        coroutineScope.cancel()
    }

    fun updateSpaceName(spaceId: Long, spaceName: String) {
        coroutineScope.launch {
            try {
                // The edit runs on the IO dispatcher. The sync trigger and the name update then
                // resume on the scope's own dispatcher.
                val space = withContext(Dispatchers.IO) {
                    editSpaceUseCase.updateName(spaceId, spaceName)
                }
                // A sync is requested only after the edit returns. Any exception skips both the
                // sync and the name update.
                syncTrigger.state.triggerSync("space ${spaceId} update name")
                this@SpaceSettingViewModel.spaceName.update(space.name)
            } catch (e: Exception) {
                // Switches to Main to show the error, whatever dispatcher the scope uses.
                withContext(Dispatchers.Main) {
                    HumanNotifyer.notifyError(appContext, e, false)
                }
            }
        }
    }

}
