package app.backup.data

import android.util.Base64
import app.download.repository.TaskProvider
import app.download3.EncryptedDownloadChunk
import app.download3.EncryptedDownloadInfo
import app.network.api.OpenApiService
import app.space.SpaceContext
import base.ext.unwrapResponse
import cn.lorriren.network.entity.NMGetAssetEncRequest

/**
 * Where an encrypted cloud asset is fetched from: its key (sent in base64) and its chunks, asked of
 * the server by the asset's cloud id. Null when the server knows no such asset.
 */
class NetworkAssetEncSource(val spaceContext: SpaceContext) : TaskProvider {
    override fun loadTask(taskId: Long): EncryptedDownloadInfo? {
        val enc = OpenApiService.getInstanceDefault().getAssetEncMulti(NMGetAssetEncRequest(listOf(taskId)))
            .unwrapResponse().data?.firstOrNull { it.id == taskId } ?: return null
        return EncryptedDownloadInfo(enc.id, Base64.decode(enc.key, Base64.NO_WRAP),
            enc.chunks.map { EncryptedDownloadChunk(it.id, it.size, it.offset, it.link) })
    }
}
