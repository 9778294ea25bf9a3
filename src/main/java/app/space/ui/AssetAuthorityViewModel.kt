/*
 * Works out whether the current member may delete a list of assets and reports the result through
 * a callback on the main thread. validateDeletePermission runs in the scope built from job:
 * managers get credit for every asset, and other members only for assets whose extra info names
 * them as creator. checkAuthority runs its action only when no asset is denied. onCleared disposes
 * subscriptions and cancels job.
 */
package app.space.ui

import account.entity.UserProfileManager
import app.coroutine.CoroutineHelper
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssetAuthorityViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val job = Job()
    val scope = CoroutineHelper.createScope(job)

    fun validateDeletePermission(assets: List<AssetEntry>, result: (Int, Int) -> Unit) {
        scope.launch {
            val creatorId = UserProfileManager.getProfile().id
            val isAdmin = ServiceLocator.getSpaceComponent(spaceContext).spaceMember.memberRole(creatorId).isManager()
            val count = if (isAdmin) {
                assets.size
            } else {
                //统计当前用户创建的资源数量
                val infos = ServiceLocator.getSpaceComponent(spaceContext).assetExtraInfoLookup().extraInfoRepo.getBatch(assets.map { it.asset.localId }) ?: listOf()
                // Counts only the entries whose creator is this user. If getBatch returns null,
                // the count is 0 and every asset is denied.
                val count = infos.count { info ->
                    info.creator == creatorId
                }
                count
            }
            withContext(Dispatchers.Main) {
                // The callback gets (allowed, denied). For example, with 5 assets of which 3 were
                // created by the user, it gets (3, 2).
                result(count, assets.size - count)
            }
        }
    }

    /** Runs the action only when the member may delete every one of the assets. */
    fun checkAuthority(assets: List<AssetEntry>, action: Runnable) =
        validateDeletePermission(assets) { _, denied -> if (denied == 0) action.run() }

    override fun onCleared() {
        disposables.dispose()
        job.cancel()
    }
}
