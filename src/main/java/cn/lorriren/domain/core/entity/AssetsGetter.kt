package cn.lorriren.domain.core.entity

/** Gives the entries a screen shows, read again on each call. */
fun interface AssetsGetter {
    fun get(): List<AssetEntry>
}
