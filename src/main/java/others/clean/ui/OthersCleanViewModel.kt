/*
 * Gives the cleanup screen the base asset query further narrowed by filterPhotoLibWhiteList.
 */
package others.clean.ui

import app.photo.viewmodel.CommonPhotosViewModel
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery

class OthersCleanViewModel(spaceContext: SpaceContext) : CommonPhotosViewModel(spaceContext) {

    override fun createAssetQuery(): AssetQuery {
        return super.createAssetQuery().filterPhotoLibWhiteList()
    }
}
