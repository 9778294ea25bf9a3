/*
 * Exposes a fixed list of asset entries through the AssetListCallback contract, returning the same
 * list from both getters.
 */
package app.space.ui2

import app.album.ui.AssetListCallback
import cn.lorriren.domain.core.entity.AssetEntry

class AssetListWrapper(val assets: List<AssetEntry>) : AssetListCallback() {
    fun getData(): Any {
        return assets
    }

    override fun getAssetList(): List<AssetEntry> {
        return assets
    }
}
