/*
 * Wraps another BackupCallback: each event is forwarded to it first, and single-asset upload
 * results are then timed and reported to Monitor. Timing lives in a Monitor channel named
 * singleAssetBackupResult, keyed by the current thread name. onIdle opens the channel, onStart
 * queries it, and onUploaded and onError read the elapsed milliseconds to derive a speed in KB per
 * second. Events of one upload are matched to their timing only through that thread name.
 */
package app.backup

import app.events.Monitor
import app.util3.FileUtils2
import app.util3.Logger2

/**
 * reporter is used only for its spaceContext.spaceId in the reports.
 */
class TaskUploadCallback(private val delegate: BackupCallback,
    private val assetId: String,
    private val resourcePath: String,
    private val taskType: Int, private val reporter: UploadExecutor) : BackupCallback {
    override fun onProgress(uploadProgress: TransferBytes) {
        delegate.onProgress(uploadProgress)
    }

    override fun onStart() {
        delegate.onStart()
        Monitor.queryChannel("singleAssetBackupResult", Thread.currentThread().name)
    }

    override fun onUploaded(uploadResult: UploadExecuteResult) {
        Logger2.info("UploadExecutor", "UploadExecutor.onComplete, " + Thread.currentThread().name + "assetId: " + assetId + "resourcePath: "+ resourcePath+ "taskType: " + taskType)
        delegate.onUploaded(uploadResult)
        // A missing cloudId is reported as -1.
        val cloudId = uploadResult.cloudId ?: -1L
        val size = uploadResult.size
        val mimeType = uploadResult.mimeType
        var speed = 0f
        var elapse = -1L
        try {
            elapse = Monitor.readChannel("singleAssetBackupResult",Thread.currentThread().name)
            // Example: 2,097,152 bytes over 2000 ms gives 2048 KB / 2 s = 1024. If readChannel
            // throws, elapse stays -1 and speed stays 0.
            speed = (size.toFloat() / 1024 / (elapse/1000.toFloat()))
        }catch (e: Exception) {
            Logger2.errorMsg("UploadExecutor", e.message)
        }

        Monitor.logGroup22("singleAssetBackupResult", reporter.spaceContext.spaceId,0, "success", elapse,cloudId,assetId,size,speed,mimeType,taskType,"")
    }

    override fun onError(uploadError: BackupException) {
        delegate.onError(uploadError)
        // Fields from uploadError.info take precedence over the constructor values, which serve
        // only as fallbacks for assetId and taskType. Size and both paths are null when info is
        // null.
        val assetId = uploadError.info?.assetId ?: assetId
        val size = uploadError.info?.size
        val mediaStorePath: String? = uploadError.info?.path
        val taskType = uploadError.info?.priority ?: taskType
        val resourcePath: String? = uploadError.info?.checksum
        val errorCode = uploadError.errorCode
        val errorMsg = uploadError.message
        var systemMimeType = ""
        // Only code 20209 gets a MIME lookup, on the value taken from info.checksum. An empty
        // result is replaced by a marker that holds the mediaStore path.
        if (errorCode == 20209) {
            val mimeType = FileUtils2.getMimeTypeOfFile(resourcePath)
            systemMimeType = if("" != mimeType) {
                mimeType
            }else{
                "unknown, mediaStore: $mediaStorePath"
            }
        }
        var speed = 0f
        var elapsed = -1L
        try {
            elapsed = Monitor.readChannel("singleAssetBackupResult",Thread.currentThread().name)
            // A null size gives a speed of -1, while a readChannel failure leaves elapsed at -1
            // and speed at 0.
            speed = (size?.toFloat()?.div(1024)?.div((elapsed/1000.toFloat()))) ?: -1f
        }catch (e: Exception) {
            Logger2.errorMsg("UploadExecutor", e.message)
        }

        Monitor.logGroup22("singleAssetBackupResult", reporter.spaceContext.spaceId,errorCode, errorMsg, elapsed,"",assetId,size,speed,mediaStorePath,taskType,systemMimeType)
    }

    override fun onIdle() {
        try {
            Logger2.debug("UploadExecutor", "task is canceled, " + Thread.currentThread().name + "assetId: " + assetId +"resourcePath: "+ resourcePath+ "taskType: " + taskType)
            // The delegate runs before the channel is opened, and any Throwable from either call
            // is reported instead of propagating.
            delegate.onIdle()
            Monitor.openChannel("singleAssetBackupResult", Thread.currentThread().name)
        } catch (e: Throwable) {
            Logger2.errorReport("UploadExecutor", e)
        }
    }

}
