/*
 * Holds an asset list together with a separate count and a file size.
 */
package app.album.action

import cn.lorriren.domain.core.entity.AssetEntry

data class FreeDiskInfo(
    val assets: List<AssetEntry>,
    val count: Int,
    val fileSize: Long
)
