/*
 * Removes an activity, and can first delete its uploaded assets online. It then quits the activity
 * on the server and deletes it locally. The thread that calls it stays blocked while the RxJava
 * asset deletion runs.
 */
package app.share.usecase

import app.asset.entry.AssetEntryManager
import app.space.SpaceContext
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository
import app.util3.Logger2

class DeleteActivityUseCase(
    private val spaceRepository: SpaceRepository,
    private val spaceRemoteRepository: SpaceRemoteRepository,
    private val spaceContext: SpaceContext,
    private val deleteAssetOnline: DeleteAssetOnlineUseCase,
    private val assetEntryMgr: AssetEntryManager
) {
    fun deleteActivityAndAssets(activityId: Long, deleteAsset: Boolean): Any {

        if (deleteAsset) {
            val activityAssets = spaceRepository.getActivityAssets(activityId)
            val assetEntries = assetEntryMgr.getEntriesByPaths(
                activityAssets.mapNotNull { it.path }
            )
            // Paths that are null and entries that cannot be found are dropped. deleteAssetsOnline
            // turns any error into false, so its result is only logged and never stops the quit
            // below.
            Logger2.verbose("DeleteActivity", "delete asset: " + deleteAssetOnline.deleteAssetsOnline(assetEntries.filterNotNull()).blockingFirst())
        }
        // The space id comes from SpaceContext, not from a parameter. The Boolean that quitSpace
        // returns is not checked before the local delete.
        spaceRemoteRepository.quitSpace(spaceContext.spaceId, activityId)
        spaceRepository.deleteActivity(activityId)
        return Unit
    }
}
