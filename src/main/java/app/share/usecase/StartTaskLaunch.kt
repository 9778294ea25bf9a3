package app.share.usecase

import app.backup.BackupRequest
import app.backup.BackupTarget
import app.error.EpException
import app.util3.Logger2
import module.provider.PostTask

/**
 * Runs one started post task: imports its local files into the space (and asks for their backup),
 * shares its cloud assets into the space, then posts them with the caption. A failure leaves the
 * task in state 3 with the error's message (and its code as the sub-state).
 */
class StartTaskLaunch(val posterMgr: PosterManager, val task: PostTask) {
    suspend operator fun invoke() {
        try {
            val imported = posterMgr.importAssets(task.assets)
            if (imported.isNotEmpty()) {
                task.backupFacade?.handleBackupRequest(
                    BackupRequest.create().setTargets(imported.map { BackupTarget(it, null) }.toMutableList()), false)
            }
            posterMgr.shareAssets(task.assets, task.fromSpace)
            posterMgr.runPostTask(task, posterMgr.resolveCloudIds(task.assets), task.caption)
        } catch (e: Exception) {
            Logger2.debug("PosterMgr", "task failed: $task ${e.message}")
            task.state = 3
            task.message = e.message ?: ""
            task.subState = (e as? EpException)?.errorCode ?: 0
            posterMgr.updateTask(task)
        }
    }
}
