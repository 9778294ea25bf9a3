package app.share.usecase

import app.backup.BackupRequest
import app.backup.BackupTarget
import app.error.EpException
import app.util3.Logger2
import kotlinx.coroutines.CompletableDeferred
import module.provider.PostTask

/**
 * Runs one started post task: imports its local files into the space and waits for their backup,
 * shares its cloud assets into the space, then posts them with the caption. A failure leaves the
 * task in state 3 with the error's message (and its code as the sub-state).
 */
class StartTaskLaunch(val posterMgr: PosterManager, val task: PostTask) {
    suspend operator fun invoke() {
        try {
            val imported = posterMgr.importAssets(task.assets)
            val facade = task.backupFacade
            if (imported.isNotEmpty() && facade != null) {
                // the cloud ids come with the backup: wait until each imported asset is uploaded (1) or failed (4)
                val waiting = imported.toMutableSet()
                val backedUp = CompletableDeferred<Unit>()
                task.disposable = facade.getAllItemStates().filter { it.state == 1 || it.state == 4 }
                    .subscribe { if (waiting.remove(it.assetId) && waiting.isEmpty()) backedUp.complete(Unit) }
                facade.handleBackupRequest(
                    BackupRequest.create().setTargets(imported.map { BackupTarget(it, posterMgr.assetEntryMgr.getFirstEntryByAssetId(it)?.resourcePath) }.toMutableList()), false)
                backedUp.await()
                task.disposable?.dispose()
            }
            posterMgr.shareAssets(task.assets, task.fromSpace)
            posterMgr.runPostTask(task, posterMgr.resolveCloudIds(task.assets), task.caption)
        } catch (e: Exception) {
            Logger2.debug("PosterMgr", "task failed: $task ${e.message}")
            task.disposable?.dispose()
            task.state = 3
            task.message = e.message ?: ""
            task.subState = (e as? EpException)?.errorCode ?: 0
            posterMgr.updateTask(task)
        }
    }
}
