/*
 * Lists only local assets of the space, limited by the photo library whitelist. The query is
 * always built the same way and runs through the space's asset query manager.
 */
package app.photo.viewmodel

import cn.lorriren.domain.core.entity.AssetQuery

import app.space.di.ServiceLocator
import app.asset.entry.AssetQueryManager

import app.space.SpaceContext

class LocalOnlyPhotosViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    override fun createAssetQuery(): AssetQuery {
        val q = AssetQuery.create(spaceContext)
                .filterLocalOnly().filterPhotoLibWhiteList()

        return q
    }

    override fun createAssetQueryManager(): AssetQueryManager {
        return ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }
}
