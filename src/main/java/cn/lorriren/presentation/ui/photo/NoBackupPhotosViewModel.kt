package cn.lorriren.presentation.ui.photo

import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.model.AssetQueryMgr
import cn.lorriren.domain.core.entity.AssetQuery

class NoBackupPhotosViewModel(spaceContext: SpaceContext): PhotosViewModel(spaceContext) {
    override fun getAssetQuery(): AssetQuery {
        // Only assets held locally. No mode switches here, so the query never varies.
        val query = AssetQuery.create(context).filterLocalOnly()
        return query
    }

    override fun getAssetQueryMgr(): AssetQueryMgr = Di.getSpaceComponent(context).assetQueryMgr()

}
