package cn.lorriren.appcommon.debugpage.photos

import cn.lorriren.dicomponent.Di
import cn.lorriren.domain.core.model.AssetQueryMgr
import cn.lorriren.domain.core.entity.AssetQuery
import app.space.SpaceContext
import cn.lorriren.presentation.ui.photo.PhotosViewModel

/**
 * Both the query and its manager are built from the same spaceContext, so results stay within this
 * model's space.
 */
class DemoPhotoViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    override fun getAssetQueryMgr(): AssetQueryMgr {
        return Di.getSpaceComponent(spaceContext).assetQueryMgr()
    }

    override fun getAssetQuery(): AssetQuery {
        return AssetQuery.create(spaceContext)
    }
}
