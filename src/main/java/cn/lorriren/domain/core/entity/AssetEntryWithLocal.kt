/*
 * AssetEntry whose resourcePath and mediaId return the local path and media store id passed in.
 */
package cn.lorriren.domain.core.entity

class AssetEntryWithLocal(
    asset: Asset,
    val localPath: String,
    val mediaStoreId: Long
) : AssetEntry(asset) {
    override val resourcePath: String
        get() = this.localPath

    override val mediaId: Long
        get() = this.mediaStoreId
}
