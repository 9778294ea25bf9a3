/*
 * Plugs a space-wide query into PhotosViewModel: the query is built from its space context, and
 * the manager comes from that space's component in the service locator.
 */
package app.sortbyscore.list

import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.asset.entry.AssetQueryManager
import app.photo.viewmodel.PhotosViewModel
import cn.lorriren.domain.core.entity.AssetQuery

class AssetQueryViewModel(spaceContext: SpaceContext) :
    PhotosViewModel(spaceContext) {
    override fun createAssetQuery(): AssetQuery {
        return cn.lorriren.domain.core.entity.AssetQuery.create(spaceContext)
    }

    override fun createAssetQueryManager(): AssetQueryManager {
        return ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }



}
