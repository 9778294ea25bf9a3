/*
 * Callback that opens one failed entry among all listed entries.
 */
package app.album.listeners

import cn.lorriren.domain.core.entity.AssetEntry

fun interface ItemDownloadListener {
    fun onItemDownload(item: AssetEntry?, assets: List<AssetEntry>)
}
