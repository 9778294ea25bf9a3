/*
 * Suspendable action that updates a space's join permission, asks for a sync and posts true. Any
 * Exception from the update or the sync request posts false to the same LiveData instead.
 */
package app.space.ui

import kotlinx.coroutines.CoroutineScope

class UpdateJoinPermissionAction(val settingViewModel: SpaceSettingViewModel, val spaceId: Long, val permit: Int) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            settingViewModel.editSpaceUseCase.updateJoinPermission(spaceId, permit)
            settingViewModel.syncTrigger.state.triggerSync("space ${spaceId} update join space permission : $permit")
            settingViewModel.joinPermissionResult.postValue(true)
        } catch (e: Exception) {
            settingViewModel.joinPermissionResult.postValue(false)
        }
    }

}
