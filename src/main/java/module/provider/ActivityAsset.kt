package module.provider

/**
 * An asset of a space activity: its cloud id, its place in the activity and, once matched, the
 * local asset's id and md5, and the address it is shown from.
 */
class ActivityAsset(val activityId: Long, val cloudId: Long, val index: Int) {
    var assetId: String? = null
    var md5: String? = null
    var url: String? = null
}
