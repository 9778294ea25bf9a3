/*
 * Builds asset queries over the current space limited to the photo-library whitelist, and narrows
 * one of them to assets at or above a size threshold taken from settings.
 */
package brineto.entry

import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.AssetQuery

class BigAssetQueries {
    fun bigAssetQuery(): AssetQuery = run {
        // The threshold is re-read from the settings cache on every call, so a changed setting
        // applies to the next query built.
        val minSize = SettingsStore.getInstance().configCache.get(SettingKey.MIN_SIZE_BIG_ASSET_CLEAN).toLong()
        rootAssetQuery().minAssetSize(minSize)
    }

    fun rootAssetQuery(): AssetQuery {
        return AssetQuery.create(ServiceLocator.mySpace().spaceContext()).filterPhotoLibWhiteList()
    }

}
