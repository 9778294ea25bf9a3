package app.backup.api

import app.backup.TaskDetail
import app.backup.TransferBytes
import cn.lorriren.domain.core.entity.AssetMeta

/**
 * The backup service's upload calls: where the server stands in a file, sending its bytes, and
 * posting the asset's metadata once all bytes are there.
 */
interface BackupApi {
    fun createTaskId(md5: String, size: Long, offset: Long, lastModified: Long): Long

    fun requestUpload(md5: String, size: Long, taskId: Long, filePath: String, uploadProgress: TransferBytes, onProgress: (TransferBytes) -> Unit)

    fun buildBackupItem(md5: String, assetMeta: AssetMeta): TaskDetail
}
