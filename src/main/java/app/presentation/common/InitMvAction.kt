package app.presentation.common

import app.album.ui.AssetListCallback
import cn.lorriren.domain.core.entity.AssetEntry

/**
 * The picked assets that the movie preview loads from the transfer cache ("MvPreview").
 */
class InitMvAction(private val assets: List<AssetEntry>) : AssetListCallback() {
    override fun getAssetList(): List<AssetEntry> = assets
}
