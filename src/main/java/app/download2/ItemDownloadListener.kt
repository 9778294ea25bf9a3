/*
 * Reports one item's download callbacks to its manager: success stamps the file time and marks the
 * item done, progress goes out about once a second with a speed, and errors mark a running item
 * failed.
 */
package app.download2

import app.util3.Logger2
import app.error.ClientException
import app.error.EpException
import app.events.Monitor
import app.download3.DownloadCallback
import app.download3.DownloadItem
import app.download3.DownloadProgress
import java.io.File

internal class ItemDownloadListener(val item: DownloadItem, val itemMgr: DownloadItemMgr) : DownloadCallback {

    private var lastUpdateTime = System.currentTimeMillis()
    private var lastBytes: Long = 0

    override fun onStart() {

    }

    override fun onSuccess(filePath: String) {
        val mgr = itemMgr
        val entry = mgr.assetEntryMgr.getFirstEntryByAssetId(item.assetId)
        val generatedAt = (entry?.asset?.generatedAt ?: 0L)


        val file = File(item.sourcePath)

        if (file.exists()) {
            Logger2.info(mgr.logTag, "save path = " + item.sourcePath)
            // A missing entry gives 0, leaving the file time unchanged.
            if (generatedAt > 0) {
                file.setLastModified(generatedAt)
            }
        }
        // The completion handler runs before gotoState(3) persists done and frees the slot.
        itemMgr.itemCompleteHandler.onStateChanged(item, filePath)


        itemMgr.gotoState(3, listOf(item))
    }

    override fun onProgress(progress: DownloadProgress) {
        val currentTime = System.currentTimeMillis()
        val elapse = currentTime - lastUpdateTime
        // Skipped for idle items, such as cancelled ones; the gap over 1000 ms keeps elapseSeconds
        // at least 1.
        if (elapse > 1000 && item.state.get() != 0) {
            val bytesDiff = progress.finishedBytes - lastBytes

            // Whole seconds: 3,000,000 new bytes over 2500 ms give 2 seconds, so 1,500,000 bytes
            // per second.
            val elapseSeconds = elapse / 1000
            progress.progress = bytesDiff.toFloat() / elapseSeconds
            item.progress = progress

            itemMgr.mRunningItems.put(item.requestId, item)
            itemMgr.pushItemUpdate(item)

            lastUpdateTime = currentTime
            lastBytes = progress.finishedBytes

        }
    }

    override fun onError(error: Exception?) {
        Logger2.debug(itemMgr.logTag,"onErr: assetId = " + item.assetId + ", item,state: " + item.state.get() + ", " + error?.message)

        // Errors arriving after cancelItem set the item idle are only logged; non-EpException
        // errors are wrapped in ClientException.
        if (item.state.get() == 2) {

            error?.printStackTrace()

            val mgr = itemMgr
            val e = error as? EpException ?: ClientException.fromThrowable(error)
            item.error = e

            Monitor.logEvent("downloadException", e.errorCode.toString(), item.error?.message, mgr.spaceContext.spaceId)

            itemMgr.gotoState(4, listOf(item))
        }
    }

    override fun onFinish() {

    }
}
