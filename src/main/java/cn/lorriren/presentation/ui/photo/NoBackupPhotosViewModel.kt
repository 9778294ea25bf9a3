/*
 * Lists only the assets that filterLocalOnly keeps, fetched through the same space-scoped query
 * manager that CommonPhotosViewModel uses.
 */
package cn.lorriren.presentation.ui.photo

import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.photo.viewmodel.PhotosViewModel
import app.asset.entry.AssetQueryManager
import cn.lorriren.domain.core.entity.AssetQuery

class NoBackupPhotosViewModel(spaceContext: SpaceContext): PhotosViewModel(spaceContext) {
    override fun createAssetQuery(): AssetQuery {
        val query = AssetQuery.create(spaceContext).filterLocalOnly()
        return query
    }

    override fun createAssetQueryManager(): AssetQueryManager = ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()

}
