/*
 * Supplies PhotosViewModel with the space component's asset query manager and an asset query built
 * from the same space context, so both work within one space.
 */
package cn.lorriren.appcommon.debugpage.photos

import app.space.di.ServiceLocator
import app.asset.entry.AssetQueryManager
import cn.lorriren.domain.core.entity.AssetQuery
import app.space.SpaceContext
import app.photo.viewmodel.PhotosViewModel

class DemoPhotoViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    override fun createAssetQueryManager(): AssetQueryManager {
        return ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }

    override fun createAssetQuery(): AssetQuery {
        return AssetQuery.create(spaceContext)
    }
}
