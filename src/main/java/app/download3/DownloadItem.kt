/*
 * Describes one asset download: which asset, from which source path and under which request id,
 * along with its mutable state, error, resume offset and progress.
 */
package app.download3

import app.error.EpException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class DownloadItem(@JvmField val assetId: String, @JvmField val sourcePath: String, @JvmField val requestId: Long) {

    /**
     * The copy gets a new AtomicInteger holding the same value, so later state changes on either
     * item are not seen by the other; progress is assigned by reference and shared, and callback
     * stays null.
     */
    constructor(downloadItem: DownloadItem) : this(downloadItem.assetId, downloadItem.sourcePath, downloadItem.requestId) {
        this.state = AtomicInteger(downloadItem.state.get())
        this.error = downloadItem.error
        this.lastOffset = downloadItem.lastOffset
        this.progress = downloadItem.progress
    }

    var callback: AssetDownloader.DownloadTask? = null
    @Volatile
    @JvmField
    var state = AtomicInteger(0)
    @JvmField
    var error: EpException? = null
    /**
     * -1 is the initial value before any offset has been recorded.
     */
    @JvmField
    var lastOffset: Long = -1
    var progress = DownloadProgress()

    /**
     * Identity is sourcePath alone, so items with different assetId or requestId but the same
     * source compare equal; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (DownloadItem::class.java != other?.javaClass) {
            return false
        } else {
            val downloadItem = other as DownloadItem
            return if (sourcePath != downloadItem.sourcePath) {
                false
            } else {
                true
            }
        }
    }

    override fun hashCode(): Int {
        return sourcePath.hashCode()
    }

    override fun toString(): String {
        return "$assetId| state: $state| requestId: $requestId"
    }

    companion object {
        /**
         * Seeded with the current epoch milliseconds.
         */
        val lastRequestId = AtomicLong(System.currentTimeMillis())
    }
}
