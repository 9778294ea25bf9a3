/*
 * Works out, in a background coroutine, how much of a space's content the current user may delete
 * or edit, and delivers the answer to a callback on the main thread. Both checks look up the
 * user's role first. Managers pass outright, and other users fall back to a creator check on asset
 * extra info or on album ownership. The coroutines run in one scope tied to a Job that is
 * cancelled when the view model is cleared.
 */
package cn.lorriren.lite.ui.space

import app.space.di.ServiceLocator as Di
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import app.space.ui2.SpaceViewModel
import account.entity.UserProfileManager as ProfileStore
import app.util3.ThreadUtils
import app.coroutine.CoroutineHelper as CoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssetAuthorityViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * This is the parent of every coroutine launched here. Cancelling it in onCleared stops
     * pending checks, so their callbacks may never run.
     */
    private val job = Job()
    private val ioScope = CoroutineScopes.createScope(job)

    fun validateDeletePermission(assets: List<AssetEntry>, result: (creatorCount: Int, nonCreatorCount: Int) -> Unit) {
        ioScope.launch {
            val uid = ProfileStore.currentUser().id
            val isAdmin = Di.getSpaceComponent(spaceContext).spaceMember.memberRole(uid).isManager()
            val creatorCount: Int
            // A manager counts every asset as their own, so 5 assets give the callback (5, 0).
            if (isAdmin) {
                creatorCount = assets.size
            } else {
                creatorCount = this@AssetAuthorityViewModel.countAssetsCreator(uid, assets)
            }
            withContext(Dispatchers.Main) {
                // The non-creator count is the remainder, so 5 assets with 2 matched by creator
                // give (2, 3).
                result(creatorCount, assets.size - creatorCount)
            }
        }
    }

    fun validateEditAlbumPermission(albumId: Long, result: (Boolean) -> Unit) {
        ioScope.launch {
            val uid = ProfileStore.currentUser().id
            var canUpdate = Di.getSpaceComponent(spaceContext).spaceMember.memberRole(uid).isManager()
            if (!canUpdate) {
                canUpdate = this@AssetAuthorityViewModel.isCreatorOfAlbum(albumId, uid)
            }
            withContext(Dispatchers.Main) {
                result(canUpdate)
            }
        }
    }

    // Counts the given assets whose extra info names uid as creator.
    private fun countAssetsCreator(uid: Long, assets: List<AssetEntry>): Int {
        var result = 0
        val extraInfos = Di.getSpaceComponent(spaceContext).assetExtraInfoLookup().extraInfoRepo
        val assetIds = assets.map {
            it.asset.localId
        }
        val extraAssetInfos = extraInfos.getBatch(assetIds)
        // A null batch result leaves the count at 0, so every asset is reported as non-creator.
        extraAssetInfos?.let {
            for (info in it) {
                if (info.creator == uid) {
                    result += 1
                }
            }
        }
        return result
    }

    private fun isCreatorOfAlbum(albumId: Long, userId: Long): Boolean {
        // The album lookup must run off the main thread, and this call checks that the caller is
        // not on it.
        ThreadUtils.assertNotMainThread()
        val album = Di.getSpaceComponent(spaceContext).getAlbums().getAlbum(albumId)
        return album != null && album.ownerId == userId
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

}
