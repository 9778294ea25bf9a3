package app.base.clean.entity

/**
 * A file that the clean flow keeps: the asset's md5 and the path of the copy kept.
 */
data class AssetCleanReserved(val md5: String, val path: String)
