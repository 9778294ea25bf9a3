/*
 * Deletes the uploaded ones among a list of assets: first from the current space on the server,
 * then from local storage through AssetEditUseCase. The work runs in an Observable, and any
 * exception becomes a single false item.
 */
package app.share.usecase

import app.domain.usecase.AssetEditUseCase
import app.space.SpaceContext
import app.space.repository.SpaceRemoteRepository
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import io.reactivex.Observable

class DeleteAssetOnlineUseCase(
    private val editAsset: AssetEditUseCase,
    private val spaceRemoteRepository: SpaceRemoteRepository,
    private val spaceContext: SpaceContext
) {
    fun deleteAssetsOnline(assetEntries: List<AssetEntry>): Observable<Boolean> {
        // Nothing runs until something subscribes. A caller that uses blockingFirst waits on its
        // own thread for all batches to finish.
        return Observable.just(true)
            .map { deleteOnlineBatch(assetEntries, it) }
            .onErrorReturnItem(false)
    }

    // Deletes uploaded assets in batches of 100; stops at the first failed batch.
    private fun deleteOnlineBatch(assetEntries: List<AssetEntry>, isOnLine: Boolean): Boolean {
        // Only assets with a cloudId above 0 are sent. For example, 250 such entries become
        // batches of 100, 100 and 50, and an empty list gives no batches and returns true.
        val groupList = assetEntries.filter { it.asset.cloudId > 0 }
            .chunked(100)
        groupList.forEach { assetEntry ->
            val cloudIds = assetEntry.map { it.asset.cloudId }
            val assetLocalIds = assetEntry.map { it.asset.localId }
            // The server delete comes first, so local copies are edited only after the server
            // accepts. Batches that already succeeded stay deleted when a later batch fails.
            if (spaceRemoteRepository.deleteSpaceAssets(spaceContext.spaceId, cloudIds)) {
                if (!editAsset.editAssets(AssetsEditReq.Delete(assetLocalIds, false))
                        .blockingFirst()) {
                    Logger2.errorMsg("DeleteAssetOnline", "editFail")
                    return false
                }
            } else {
                Logger2.errorMsg("DeleteAssetOnline", "apiFail")
                return false
            }
        }
        return true
    }
}
