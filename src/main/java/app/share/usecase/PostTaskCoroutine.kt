/*
 * Builds a poster task from assets and publish settings and saves it through the task repository.
 * It then registers the task in the manager's task map and asks the manager to start pending
 * tasks. Because saving comes before registering, the stored record exists before the task can be
 * started.
 */
package app.share.usecase

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.share.entity.PostTaskAsset
import app.util3.Logger2 as Logger
import module.provider.PostTask
import app.space.SpaceContext
import java.util.Random

class PostTaskCoroutine(
        val from: SpaceContext,
        val to: SpaceContext,
        val assets: List<AssetEntry>,
        val message: String,
        val ownerId: Long,
        val coverPath: String,
        val width: Int,
        val height: Int,
        val keepOriginal: Boolean,
        val posterMgr: PosterManager) {

    suspend operator fun invoke() {
        Logger.debug("PosterMgr", "from:  ${from.spaceId}, to: ${to.spaceId}")
        // Each entry keeps only the local id, cloud id and resource path of its asset.
        val entries = assets.map {
            PostTaskAsset(it.asset.localId, it.asset.cloudId, it.resourcePath)
        }
        val fromSpaceId = if (from.isSharedSpace) {
            from.spaceId
        } else {
            // For a non-cloud space the id is parsed from its text form.
            from.spaceId.toString().toLong()
        }
        // The task id is a random Long drawn from a new Random on each call.
        val task = PostTask(
                Random().nextLong(),
                fromSpace = fromSpaceId, toSpace = to.spaceId, assets = entries,
                caption = message, publisherId = ownerId,
                coverPath = coverPath, width = width, height = height)
        // keepOriginal is set after construction because it is not passed to the constructor here.
        task.keepOriginal = keepOriginal
        posterMgr.postTaskRepository.saveTask(task)

        posterMgr.taskMap[task.id] = task
        posterMgr.startPendingTasks()
    }
}
