/*
 * Turns the upload events of one backup item into state writes on the BackupItemMgr, result logs
 * and a new scheduling pass. Progress moves the item to state 3 once. A successful upload, or an
 * error code handled as success, writes state 1 and drops the task from the manager. Other
 * EpException codes are mapped to a user-facing humanMsg and passed to completeItem. Any other
 * error is stored as a ClientException and deleted from the task repository. Because onUploaded
 * and onError each call schedule last, schedule runs only after this item's state has been
 * recorded.
 */
package app.backup

import account.entity.UserProfileManager
import app.error.ClientException
import app.error.EpException
import app.events.Monitor
import app.util3.FileUtils2
import app.util3.Logger2

/**
 * Tracks one TaskItem through a single upload. Each outcome writes the item state to the manager,
 * logs a backup_result entry, then calls schedule.
 */
class ItemUploadCallback(val runningItem: TaskItem, val manager: BackupItemMgr, val taskType: Int) :
    BackupCallback {
    override fun onProgress(uploadProgress: TransferBytes) {
        // Keeps the previous speedInByte and copies only the byte counts from the event, so no
        // speed is computed here.
        runningItem.progress = TransferProgress(
            runningItem.progress.speedInByte,
            uploadProgress.finishBytes,
            uploadProgress.lastBytes
        )
        // Guarding on the in-memory state means a stream of progress events sends a single
        // updateStatus with 3 to the manager, not one per event.
        if (runningItem.info.state != 3) {
            runningItem.info.state = 3
            manager.updateStatus(listOf(runningItem.info.taskId), 3)
        }
    }

    override fun onStart() {
    }

    override fun onUploaded(uploadResult: UploadExecuteResult) {
        Logger2.info(TAG, "upload.onComplete:$runningItem")
        // The in-memory state and the manager's stored status are both set to 1 before the task is
        // removed from the manager's list.
        runningItem.info.state = 1
        manager.updateStatus(listOf(runningItem.info.taskId), 1)
        manager.removeItems(listOf(runningItem.info.taskId))

        // Every asset field below is read with a safe call, so a missing asset still produces a
        // log entry with null fields.
        val asset = manager.assetStore.getAsset(runningItem.info.taskId)

        // task types 2 and 3 are reported as manual backups
        val logGroup = taskType == 2 || taskType == 3
        Monitor.logGroup03(
            "backup_result",
            asset?.localId,
            "成功",
            asset?.size?.let { FileUtils2.formatByteSize(it) },
            runningItem.info.getErrorMessage(),
            asset?.mime,
            if (logGroup) "手动备份" else "自动备份"
        )

        manager.schedule()
    }

    override fun onError(uploadError: BackupException) {
        Logger2.errorMsg(TAG, "upload.error.item:${runningItem.info} onError:${uploadError.error}")
        // State 4 is set in memory before branching, and the 20201/20202 branch overwrites it with
        // 1.
        runningItem.info.state = 4
        val errorDetail = uploadError.error

        if (errorDetail is EpException) {
            when (errorDetail.errorCode) {
                // the asset id changed: re-queue the new asset, otherwise give up
                16000, 16009, 20223 -> {
                    // Only an EpException thrown inside this block is caught, and it finishes the
                    // item with the original upload error.
                    try {
                        (uploadError.data)?.let {
                            if (it.oldAssetId != it.newAssetId) {
                                // The replacement target is emitted on targetEvents, paired with
                                // the state of the task found for the old asset id. The old id is
                                // then dropped from the manager, and the running item is not
                                // passed to completeItem on this path.
                                BackupTarget(
                                    assetId = it.newAssetId,
                                    path = it.resourcePath
                                ).apply {
                                    val exceptionTask = manager.backupTaskRepository.getTask(
                                        manager.backupTaskRepository.findTaskId(it.oldAssetId)!!
                                    )
                                    manager.targetEvents.onNext(Pair(exceptionTask.state, this))
                                    manager.removeItems(listOf(it.oldAssetId))
                                    Logger2.debug(
                                        TAG,
                                        "inconsistencyErrorData oldAssetId != newAssetId, continue retry"
                                    )
                                }
                                Unit
                            } else {
                                Logger2.debug(
                                    TAG,
                                    "inconsistencyErrorData oldAssetId == newAssetId, stop retry"
                                )
                                // Equal ids mean a retry would upload the same asset, so the
                                // running item is finished with the original error.
                                manager.completeItem(runningItem, errorDetail)
                                ClientException(
                                    16012,
                                    "inconsistencyErrorData.oldAssetId: ${it.oldAssetId}",
                                    "备份reImportPath后md5未改变"
                                )
                            }

                        } ?: run {
                            // With no data attached, only a monitor entry is written, and the item
                            // is not completed here.
                            Monitor.logMonitor(
                                TAG,
                                "inconsistencyErrorData is null"
                            )
                        }

                    } catch (e: EpException) {
                        manager.completeItem(runningItem, errorDetail)
                    }
                }
                20113, 20221 -> {
                    // Each case from here on sets humanMsg before completeItem, so the stored
                    // error carries text for the user.
                    errorDetail.humanMsg = "空间不足，开通会员立即备份"
                    manager.completeItem(runningItem, errorDetail)
                }
                18002 -> {
                    errorDetail.humanMsg = "磁盘空间不足"
                    manager.completeItem(runningItem, errorDetail)
                }
                10000, 10001 -> {
                    errorDetail.humanMsg = "网络连接错误"
                    manager.completeItem(runningItem, errorDetail)
                }
                // treated as a successful upload
                20201, 20202 -> {
                    // These are the same three steps as onUploaded, with no completeItem call.
                    runningItem.info.state = 1
                    manager.updateStatus(listOf(runningItem.info.taskId), 1)
                    manager.removeItems(listOf(runningItem.info.taskId))
                }
                20124 -> {
                    errorDetail.humanMsg = "分享被封禁，如有疑问请前往设置-常见问题与反馈"
                    manager.completeItem(runningItem, errorDetail)
                }
                20211 -> {
                    val profile = UserProfileManager.getProfile()
                    // Both messages embed the profile's maxFileSize as formatted by FileUtils2;
                    // only the wording depends on isAdvancedMember.
                    errorDetail.humanMsg = if (profile.isAdvancedMember) {
                        "超过${FileUtils2.formatFileSize(profile.maxFileSize)}的文件暂时无法备份"
                    } else {
                        "大小超过${FileUtils2.formatFileSize(profile.maxFileSize)}的文件需升级会员后备份"
                    }
                    manager.completeItem(runningItem, errorDetail)
                }
                else -> {
                    manager.completeItem(runningItem, errorDetail)
                }
            }
            // Runs for every EpException code, including 20201 and 20202.
            Monitor.logGroup22("backupException", errorDetail.errorCode.toString(), errorDetail.message, manager.spaceContext.spaceId)
        } else {
            // Non-EpException errors get a generic humanMsg. They are persisted with status 4 and
            // the error, then deleted from the task repository rather than going through
            // completeItem.
            runningItem.info.errorInfo = ClientException.fromThrowable(errorDetail).apply { humanMsg = "未知错误" }
            manager.updateStatus(listOf(runningItem.info.taskId), 4, runningItem.info.errorInfo!!)
            manager.backupTaskRepository.deleteItems(listOf(runningItem.info.taskId))
            uploadError.error.printStackTrace()
            // Reported with code -1 because only EpException carries an errorCode in this method.
            Monitor.logGroup22("backupException", "-1", uploadError.error.message, manager.spaceContext.spaceId)
        }

        val asset = manager.assetStore.getAsset(runningItem.info.taskId)
        val logGroup = taskType == 2 || taskType == 3
        Monitor.logGroup03(
            "backup_result",
            asset?.localId,
            "失败",
            asset?.size?.let { FileUtils2.formatByteSize(it) },
            runningItem.info.getErrorMessage(),
            asset?.mime,
            if (logGroup) "手动备份" else "自动备份"
        )

        // Both the failure and success paths end by calling schedule.
        manager.schedule()
    }

    override fun onIdle() {
    }

    companion object {
        /**
         * Log lines from this callback carry the manager's tag rather than this class's name.
         */
        private val TAG = "BackupItemMgr"
    }
}
