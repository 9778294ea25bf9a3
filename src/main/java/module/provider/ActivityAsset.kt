package module.provider

/**
 * An asset of a space activity: its cloud id, its place in the activity and, once matched, the
 * local asset's id and md5, and the address it is shown from.
 */
class ActivityAsset(val activityId: Long, val cloudId: Long, val index: Int) {
    var assetId: String? = null

    /** The matched local asset's md5, which is its id: the same value as assetId. */
    var md5: String?
        get() = assetId
        set(value) {
            assetId = value
        }

    /** What AssetEntryManager.getEntriesByPaths takes: a path or, as here, the asset's id. */
    val path: String?
        get() = assetId
    var url: String? = null
}
