package cn.lorriren.repository.persistent.space

/** One asset of a space post, at its place (index) in the post. */
class DbActivityAsset {
    var activityId: Long = 0L
    var cloudId: Long = 0L
    var assetId: String? = null
    var index: Int = 0
}
