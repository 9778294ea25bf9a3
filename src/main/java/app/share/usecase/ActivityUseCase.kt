/*
 * Updates an activity's asset list on the server and mirrors it locally. Each method makes one
 * remote call, treats any exception as a false result, and touches the local repository only when
 * that call returns true. The caller gets the remote result back as a Boolean.
 */
package app.share.usecase

import module.provider.SpaceActivity
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository

class ActivityUseCase(
    val spaceRepository: SpaceRepository,
    val spaceRemoteRepository: SpaceRemoteRepository
) {
    /**
     * The remote isAssetInSpace is called with the activity id. On true, the first occurrence of
     * assetId is removed from a copy of assetIds, the copy is assigned back, and the activity is
     * saved. If assetId is not in the list, the saved list is unchanged.
     */
    fun unpinActivity(spaceId: Long, activity: SpaceActivity, assetId: Long): Boolean {
        val isInSpace = try {
            spaceRemoteRepository.isAssetInSpace(spaceId, activity.id)
        } catch (e: Exception) {
            false
        }
        // The local copy is only updated once the remote call succeeded.
        if (isInSpace) {
            activity.assetIds = activity.assetIds.toMutableList()
                .also { it.remove(assetId) }
            spaceRepository.saveActivities(listOf(activity))
        }
        return isInSpace
    }

    /**
     * Same shape as unpinActivity, but the remote call is deleteSpaceMember. On true, assetId is
     * inserted at index 0, so it is added again even if the list already holds it.
     */
    fun pinActivity(spaceId: Long, activity: SpaceActivity, assetId: Long): Boolean {
        val isInSpace = try {
            spaceRemoteRepository.deleteSpaceMember(spaceId, activity.id)
        } catch (e: Exception) {
            false
        }
        if (isInSpace) {
            activity.assetIds = activity.assetIds.toMutableList()
                .apply { add(0, assetId) }
            spaceRepository.saveActivities(listOf(activity))
        }
        return isInSpace
    }

    /**
     * Here the try also covers the local deleteComment, so a local failure returns false even
     * after the remote call returned true.
     */
    fun deleteComment(spaceId: Long, activityId: Long, commentId: Long): Boolean {
        return try {
            val ok = spaceRemoteRepository.removeActivityAsset(spaceId, activityId, commentId)
            if (ok) {
                spaceRepository.deleteComment(commentId)
            }
            ok
        } catch (e: Exception) {
            false
        }
    }
}
