/*
 * Adapts DownloadExecutorListener events to a DownloadCallback and reports each single-asset
 * outcome to Monitor. onStart forwards, then opens a timing channel keyed by
 * "singleAssetDownloadResult" and the current thread name. onComplete and onError forward, read
 * that channel for the elapsed time, derive a KB/s speed from the asset size and log a custom
 * event with the error code and message. The key uses the thread name, so timing pairs up only
 * when start and end arrive on the same thread.
 */
package app.download3

import app.error.EpException
import app.events.Monitor
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import java.util.concurrent.atomic.AtomicInteger

class SingleAssetDownloadListener(
    private val listener: DownloadCallback,
    private val context: AssetDownloader,
    private val assetId: String,
    private val itemState: AtomicInteger
) : DownloadExecutorListener {
    override fun onStart() {
        listener.onStart()
        // Pairs with the readChannel calls made later under the same thread name.
        Monitor.queryChannel("singleAssetDownloadResult", Thread.currentThread().name)
    }

    override fun onFinish() {
        try {
            listener.onFinish()
            // This reads the channel again after onComplete or onError already did. Any throwable
            // from this call or from the callback is only logged.
            Monitor.readChannel("singleAssetDownloadResult", Thread.currentThread().name)
        } catch (e: Throwable) {
            Logger2.errorReport("DownloadExecutor", e)
        }
    }

    /**
     * Status 2 marks in-progress; the total item count is not passed on.
     */
    override fun onProgress(total: Int, curr: Long, max: Long) {
        val progress = DownloadProgress()
        progress.status = 2
        progress.finishedBytes = curr
        progress.totalBytes = max
        listener.onProgress(progress)
    }

    override fun onError(e: Exception, entry: AssetEntry?) {
        e.printStackTrace()
        listener.onError(e)
        val spaceId = context.spaceContext.spaceId
        // entry may be null on error, so size and mime fall back through unboxLong and an empty
        // string.
        val size = CommonUtils.unboxLong(entry?.asset?.size)
        val mime = entry?.asset?.mime ?: ""
        var time = -1L
        var speed = 0.0f
        var errorcode: Int
        try {
            time = Monitor.readChannel("singleAssetDownloadResult", Thread.currentThread().name)
            // speed in KB/s
            speed = size / 1024.0f / (time.toFloat() / 1000.0f)
        } catch (ex: Exception) {
            Logger2.errorMsg("DownloadExecutor", ex.message)
        }

        var message: String?
        if (e is EpException) {
            errorcode = e.getErrorCode()
            message = e.message
        } else {
            errorcode = -1
            message = e.message
        }

        Monitor.logCustom(
            "singleAssetDownloadResult",
            spaceId,
            errorcode,
            message,
            time,
            assetId,
            size,
            speed,
            mime,
            itemState
        )
    }

    override fun onComplete(path: String, entry: AssetEntry) {
        Logger2.info("DownloadExecutor", "onComplete $path")
        listener.onSuccess(path)
        val spaceId = context.spaceContext.spaceId
        val size = CommonUtils.unboxLong(entry.asset?.size)
        val mime = entry.asset?.mime ?: ""
        var time = -1L
        var speed = 0.0f
        try {
            time = Monitor.readChannel("singleAssetDownloadResult", Thread.currentThread().name)
            // speed in KB/s
            speed = size / 1024.0f / (time.toFloat() / 1000.0f)
        } catch (e: Exception) {
            Logger2.errorMsg("DownloadExecutor", e.message)
        }

        // Success is logged with code 0 and the message "success", in the same field order as the
        // error event.
        Monitor.logCustom(
            "singleAssetDownloadResult",
            spaceId,
            0,
            "success",
            time,
            assetId,
            size,
            speed,
            mime,
            itemState
        )
    }
}
