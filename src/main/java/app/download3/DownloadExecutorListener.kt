/*
 * Lower-level download events carrying item count, byte progress, and the AssetEntry that
 * completed or failed.
 */
package app.download3

import cn.lorriren.domain.core.entity.AssetEntry

interface DownloadExecutorListener {
    fun onStart()
    fun onProgress(total: Int, curr: Long, max: Long)
    fun onComplete(path: String, entry: AssetEntry)
    fun onError(e: Exception, entry: AssetEntry?)
    fun onFinish()
}
