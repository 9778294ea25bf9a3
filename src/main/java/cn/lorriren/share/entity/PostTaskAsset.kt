package cn.lorriren.share.entity

/**
 * One asset of a post task: the source asset (md5 id, cloud id, file path) and, once shared, the
 * cloud id it got in the target space (0 until then).
 */
data class PostTaskAsset(
    val assetId: String,
    val srcCloudId: Long,
    val srcPath: String?
) {
    var targetCloudId: Long = 0L
}
