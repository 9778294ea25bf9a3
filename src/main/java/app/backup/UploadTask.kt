/*
 * Describes one asset to upload, with optional size, path and checksum.
 */
package app.backup

class UploadTask(
    final val assetId: String,
    @JvmField val size: Long?,
    final val path: String?,
    final val priority: Int,
    final val checksum: String?,
)
