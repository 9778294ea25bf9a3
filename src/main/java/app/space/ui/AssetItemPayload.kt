package app.space.ui

import cn.lorriren.domain.core.entity.AssetEntry

/**
 * A photo or video of a feed post, shown as one grid cell.
 */
data class AssetItemPayload(val entry: AssetEntry)
