/*
 * Uploads a local file to the backup service in resumable chunks and then registers it as an
 * asset. createTaskId asks the server how much of the file, keyed by md5, size and modification
 * time, it already holds and returns that offset. requestUpload takes that offset as taskId,
 * checks the file length against the expected size, and streams one chunk from that offset in 256
 * KB reads while reporting progress. Each call sends only one chunk, so a whole file needs
 * repeated offset-and-upload rounds. buildBackupItem then sends a Base64 thumbnail and metadata
 * and turns the server's reply into a TaskDetail.
 */
package app.backup.data

import android.util.Base64
import app.backup.TaskDetail
import app.backup.TransferBytes
import app.backup.api.BackupApi
import app.util3.Logger2
import app.prefs2.SettingsStore
import app.error.ClientException
import app.error.EpException
import app.events.Monitor
import api.client.FileContent
import app.network.api.OpenApiClient
import app.network.api.OpenApiService
import app.space.SpaceContext
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetMeta
import cn.lorriren.network.data.createAsset
import cn.lorriren.network.entity.NAssetUploadRequest
import cn.lorriren.network.entity.NBusinessInfo
import cn.lorriren.network.entity.NTagItem
import cn.lorriren.utils.BitmapUtils
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Arrays
import java.util.TimeZone
import kotlin.math.min

class BackupUploadRepositoryImpl(private val spaceContext: SpaceContext) : BackupApi {

    private val apiClient: OpenApiClient = OpenApiService.getInstance()

    @Throws(EpException::class)
    override fun createTaskId(
        md5: String,
        size: Long,
        offset: Long,
        lastModified: Long
    ): Long {

        // The result is the offset field of the response data; it may be absent, so it goes
        // through CommonUtils.unboxLong instead of being returned directly.
        val resp = CommonUtils.execute(apiClient.getUploadChunkInfo(
            md5,
            size,
            offset,
            lastModified
        ))

        return CommonUtils.unboxLong(resp.data?.offset)
    }

    @Throws(EpException::class)
    override fun requestUpload(md5: String,
                               size: Long,
                               taskId: Long,
                               filePath: String,
                               uploadProgress: TransferBytes,
                               onProgress: (TransferBytes) -> Unit) {
        val file = File(filePath)
        // taskId is used as the byte offset where this chunk starts, the value createTaskId
        // returns.
        val postOffset = taskId
        // Send at most 30 MB per request; a remainder below 5 MB is merged into the current chunk.
        var chunkSize: Long = SIZE_30M
        var nextTaskId = postOffset + SIZE_30M
        // For a 64 MB file resumed at 30 MB, restSize is 34 MB and 34 − 30 < 5, so all 34 MB go in
        // one request instead of a 30 MB chunk and a 4 MB tail; at 30 MB of a 70 MB file, 40 − 30
        // = 10 MB, so a normal 30 MB chunk ends at 60 MB.
        if (postOffset > 0) {
            val restSize: Long = file.length() - postOffset
            if (restSize - SIZE_30M < SIZE_5M || nextTaskId > file.length()) {
                nextTaskId = file.length()
                chunkSize = file.length() - postOffset
            }
        } else {
            // Starting at offset zero skips the 5 MB merge, so a 33 MB file is sent as 30 MB and
            // then 3 MB.
            chunkSize = min(SIZE_30M, file.length())
            nextTaskId = min(SIZE_30M, file.length())
        }
        // The length check runs after the chunk bounds are computed but before any bytes are sent;
        // a mismatch is logged to Monitor and aborts with error code 16000.
        if (size != file.length()) {
            Monitor.logGroup22(
                "backupDataLengthInconsistent",
                size,
                file.length(),
                filePath,
                md5
            )
            throw ClientException(
                16000,
                "hasValidLocalFile !sizeValid, file: ${file.length()}, size:$size",
                "文件长度不一致"
            )
        }

        // The body is produced lazily: length() reports chunkSize, and writeTo copies the bytes
        // from postOffset up to nextTaskId only when it is called.
        val fileContent = object :
            FileContent {
            override fun fileName(): String = ""
            override fun mimeType(): String = "unknown"
            override fun length(): Long = chunkSize
            override fun writeTo(out: OutputStream) {
                var position = postOffset
                while (position < nextTaskId) {
                    val remainingBytes: Long = nextTaskId - position
                    // Each read is capped at 256 KB; a 600 KB chunk is read as 256 KB, 256 KB and
                    // then 88 KB.
                    val step: Int = min(SIZE_256K, remainingBytes).toInt()
                    var buffer: ByteArray? = null
                    var fc: FileChannel? = null
                    try {
                        // A new channel is opened and closed for every step, and the positional
                        // read does not depend on any shared file pointer.
                        fc = FileInputStream(file).channel
                        val byteBuffer: ByteBuffer = ByteBuffer.allocate(step)
                        val bytesRead: Int =
                            fc.read(byteBuffer, position)
                        // A short read is trimmed with copyOfRange so only the bytes actually read
                        // are written.
                        buffer =
                            if (bytesRead < step) Arrays.copyOfRange(
                                byteBuffer.array(),
                                0,
                                bytesRead
                            ) else byteBuffer.array()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    } finally {
                        CommonUtils.closeChannel(fc)
                    }
                    out.write(buffer)
                    position += step.toLong()
                    // finishBytes holds the absolute file position, not the bytes sent in this
                    // chunk, so progress keeps counting from earlier chunks.
                    uploadProgress.finishBytes = (position)
                    onProgress(uploadProgress)
                }
            }
        }


        try {
            // The full file length is sent along with md5 and taskId; an EpException is logged and
            // then rethrown unchanged to the caller.
            CommonUtils.execute(apiClient.uploadAsset(md5,
                taskId,
                file.length(),
                fileContent))
        } catch (e: EpException) {
            Logger2.errorMsg("BackupUploadRepositoryImpl", e.toString())
            throw e
        }
    }

    override fun buildBackupItem(md5: String, assetMeta: AssetMeta): TaskDetail {
        // Videos use the thumbnail size from SettingsStore while images use a fixed 1080×1920
        // bound; a null from either decoder, or any other media type, gives an empty thumbnail.
        val thumb = SettingsStore.getInstance().libraConfig.getCvBitmapMaxSize()
        val thumbImage =
            if (assetMeta.isImage) {
                BitmapUtils.decodeFileToJpeg(
                    assetMeta.sourcePath,
                    1080,
                    1920,
                    assetMeta.orientation
                ) ?: ByteArray(0)
            } else
                if (assetMeta.isVideo)
                    BitmapUtils.videoFrameToJpeg(
                        assetMeta.sourcePath,
                        thumb,
                        assetMeta.orientation
                    ) ?: ByteArray(0)
                else {
                    ByteArray(0)
                }
        val thumbnail: String =
            Base64.encodeToString(thumbImage, Base64.DEFAULT)

        val tags = ArrayList<NTagItem>()

        // Each tag pair becomes an NTagItem with its second element converted to Long; a null in
        // either element throws NullPointerException through !!.
        if (!assetMeta.uploadTags.isEmpty()) {
            assetMeta.uploadTags.forEach {
                tags.add(NTagItem(it.first!!, it.second!!.toLong()))
            }
        }

        val businessInfo = NBusinessInfo(assetMeta.uploadBizTags.toList(), null, null, null)

        // Arguments are positional, so their order must match the NAssetUploadRequest constructor,
        // and createdAt fills two slots. The time zone offset is rawOffset in milliseconds divided
        // down to seconds and ignores daylight saving, so UTC+8 gives 28800.
        val r = NAssetUploadRequest(
            spaceContext.spaceId,
            assetMeta.size,
            md5,
            assetMeta.createdAt,
            assetMeta.createdAt,
            assetMeta.sourcePath,
            null,
            null,
            null,
            assetMeta.format,
            null,
            null,
            TimeZone.getDefault().rawOffset / 1000L,
            assetMeta.width.toLong(),
            assetMeta.height.toLong(),
            assetMeta.orientation.toLong(),
            assetMeta.latitude,
            assetMeta.longitude,
            null,
            null,
            null,
            null,
            null,
            assetMeta.duration.toLong(),
            null,
            null,
            thumbnail,
            assetMeta.mime,
            false,
            false,
            assetMeta.force,
            null,
            tags.toList(),
            null,
            businessInfo,
            null,
            null
        )
        val resp = CommonUtils.execute(apiClient.assetUpload(r))
        // A reply with no data becomes a ClientException instead of an empty TaskDetail.
        val data = resp.data ?: throw ClientException.emptyResponse("upload asset empty data")

        val taskDetail = TaskDetail()
        taskDetail.assetId = CommonUtils.unboxLong(data.id)
        Logger2.verbose("backupComplete", data.toString())

        val asset = createAsset(data)
        Logger2.verbose("backupComplete,attach", asset.toString())

        taskDetail.asset = asset
        // The server status is unboxed as Long and narrowed to Int for TaskDetail.
        taskDetail.status = CommonUtils.unboxLong(data.status).toInt()
        return taskDetail
    }

    companion object {
        /**
         * Sizes are in bytes: 30 MiB, 5 MiB and 256 KiB.
         */
        private const val SIZE_30M = 31457280L
        private const val SIZE_5M = 5242880L
        private const val SIZE_256K = 262144L
    }
}
