/*
 * Supplies the confirm grid's data: a query manager from the space component and a query for
 * assets carrying tag 70005, the same set observeDeleteCount counts.
 */
package app.dorneren.delete

import app.asset.entry.AssetQueryManager
import app.photo.viewmodel.PhotosViewModel
import app.space.SpaceContext
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.AssetQuery

class DorneRenDeleteViewModel(spaceContext: SpaceContext) :
    PhotosViewModel(spaceContext) {

    override fun createAssetQueryManager(): AssetQueryManager {
        return ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }

    override fun createAssetQuery(): AssetQuery {
        // 70005：待删除确认的标签
        return AssetQuery.create(spaceContext)
            .tagId(70005L)
    }
}
