/*
 * Builds transmission list items for a space and starts uploads of local paths. uploadPaths wraps
 * each path as a BackupTarget and hands them to BackupDialogs with the view model's space context.
 * mergeTaskLists joins running, waiting and idle tasks in that order, tagging each group with its
 * own number, then keeps the first item per asset id. The error-code filters split a task list
 * into two complementary parts.
 */
package app.download4

import android.content.Context
import app.album.action.BackupDialogs
import app.backup.BackupTarget
import app.backup.DownloadTask
import app.backup.TaskSnapshot
import app.backup.facade.BackupFacade
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import app.transmission.backup.TransmissionItem
import app.util2.CommonUtils
import app.util3.FileUtils2

class SpaceUploadTasks(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val backupFacade: BackupFacade = spaceComponent.backupFacade()

    /**
     * 上传文件
     */
    fun uploadPaths(context: Context, paths: List<String>): Any {
        // Each path becomes a target with a null second argument.
        val targets = paths.map {
            BackupTarget(it, null)
        }
        BackupDialogs.backupTargets(context, targets, spaceContext, true)
        return Unit
    }

}


internal fun mergeTaskLists(
    outer: SpaceUploadTasks,
    running: List<TaskSnapshot>,
    waiting: List<DownloadTask>,
    idle: List<DownloadTask>
) = mutableListOf<TransmissionItem>().let { list ->
    list += running.map {
        // The entry lookup runs only when the snapshot has a name; otherwise entry is null and the
        // file name is taken from a null path.
        val entry = it.name?.let {
            ServiceLocator.getSpaceComponent(outer.spaceContext).assetEntryStore().getEntry(it)
        }
        // The progress text is finished/total bytes, then a tab-space-tab separator and the speed.
        TransmissionItem(
            entry,
            it.status.assetId,
            CommonUtils.getFileName(entry?.resourcePath),
            """${FileUtils2.formatByteSize(it.progress.finishBytes)}/${FileUtils2.formatByteSize(it.progress.totalBytes)}	 	${FileUtils2.formatSpeed(it.progress.speedInByte.toDouble())}""",
            2, outer.spaceContext.userId
        )
    }
    list += waiting.map {
        CommonUtils.toTransmissionItem(it, 3, outer.spaceContext)
    }
    list += idle.map {
        CommonUtils.toTransmissionItem(it, 4, outer.spaceContext)
    }

    // 去重
    val seen = mutableSetOf<String>()
    val distinct = mutableListOf<TransmissionItem>()
    for (item in list) {
        // add returns false for a repeated id, so the first item is kept, e.g. ids a,b,a give a,b;
        // a running item beats a waiting one.
        if (seen.add(item.assetId)) {
            distinct += item
        }
    }
    distinct
}

// Tasks whose error code is one of these three are listed apart from the others
internal fun dropSpecialTasks(tasks: List<DownloadTask>) = tasks.filter {
    it.errorCode != 20211 &&
            it.errorCode != 20221 &&
            it.errorCode != 20113
}

/**
 * Exact complement of dropSpecialTasks, so together they partition the input.
 */
internal fun keepSpecialTasks(tasks: List<DownloadTask>) = tasks.filter {
    it.errorCode == 20211 ||
            it.errorCode == 20221 ||
            it.errorCode == 20113
}

internal fun toPrimarySpaceItems(outer: SpaceUploadTasks, tasks: List<DownloadTask>): List<TransmissionItem> {
    return tasks.map {
        CommonUtils.toTransmissionItemForUser(it, outer.spaceContext.userId, 0)
    }
}

internal fun toSecondarySpaceItems(outer: SpaceUploadTasks, tasks: List<DownloadTask>): List<TransmissionItem> {
    return tasks.map {
        CommonUtils.toTransmissionItemForUser(it, outer.spaceContext.userId, 1)
    }
}
