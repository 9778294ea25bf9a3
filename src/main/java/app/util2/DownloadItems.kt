package app.util2

import app.download3.DownloadItem
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.transmission.backup.TransmissionItem
import app.util3.FileUtils2

/**
 * A download request as a row of the transmission list, in the space of the given id (0: the own
 * library). The row's state is what its button does: 1 failed (retry), 2 downloading (pause),
 * 3 waiting (jump ahead), 5 idle or cancelled (continue).
 */
fun DownloadItem.toAssetItem(spaceId: Long): TransmissionItem {
    val space = if (spaceId == 0L) SpaceContext.mySpace() else SpaceContext.cloudSpace(spaceId)
    val entry = ServiceLocator.getSpaceComponent(space).assetEntryStore().getFirstEntryByAssetId(assetId)
    val rowState = when (state.get()) {
        4 -> 1
        2 -> 2
        1 -> 3
        else -> 5
    }
    val desc = "${FileUtils2.formatByteSize(progress.finishedBytes)}/${FileUtils2.formatByteSize(progress.totalBytes)}"
    return TransmissionItem(entry, assetId, FileUtils2.getFileName(sourcePath), desc, rowState, spaceId)
}
