package cn.lorriren.lite.ui.space

import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import app.space.ui2.SpaceViewModel
import cn.lorriren.user.domain.profile.ProfileStore
import cn.lorriren.utils.ThreadUtils
import cn.lorriren.utils.coroutines.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssetAuthorityViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val job = Job()
    private val ioScope = CoroutineScopes.createScope(job)

    /**
     * Admins count as creator of every asset. Otherwise nonCreatorCount is the rest, e.g. 5 assets
     * with 2 created by uid gives result(2, 3).
     */
    fun validateDeletePermission(assets: List<AssetEntry>, result: (creatorCount: Int, nonCreatorCount: Int) -> Unit) {
        ioScope.launch {
            val uid = ProfileStore.currentUser().userId
            val isAdmin = Di.getSpaceComponent(spaceContext).memberPermission().forUser(uid).isAdmin()
            val creatorCount: Int
            if (isAdmin) {
                creatorCount = assets.size
            } else {
                creatorCount = this@AssetAuthorityViewModel.countAssetsCreator(uid, assets)
            }
            // The callback always runs on the main thread, whichever branch ran.
            withContext(Dispatchers.Main) {
                result(creatorCount, assets.size - creatorCount)
            }
        }
    }

    fun validateEditAlbumPermission(albumId: Long, result: (Boolean) -> Unit) {
        ioScope.launch {
            val uid = ProfileStore.currentUser().userId
            // Admins may edit any album, so the album lookup is skipped for them.
            var canUpdate = Di.getSpaceComponent(spaceContext).memberPermission().forUser(uid).isAdmin()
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
        val extraInfos = Di.getSpaceComponent(spaceContext).assetExtraRepository()
        val assetIds = assets.map {
            it.asset.localId
        }
        val extraAssetInfos = extraInfos.getByLocalIds(assetIds)
        // A null lookup result counts as zero creators, so every asset is reported as non-creator.
        extraAssetInfos?.let {
            for (info in it) {
                if (info.getCreator() == uid) {
                    result += 1
                }
            }
        }
        return result
    }

    private fun isCreatorOfAlbum(albumId: Long, userId: Long): Boolean {
        ThreadUtils.assertMainThread()
        val album = Di.getSpaceComponent(spaceContext).albumRepository().getAlbum(albumId)
        // A missing album denies edit rights.
        return album != null && album.creator == userId
    }

    /**
     * Cancelling the job stops checks still pending when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

}
