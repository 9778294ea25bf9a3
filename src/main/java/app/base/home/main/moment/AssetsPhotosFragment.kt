package app.base.home.main.moment

import androidx.lifecycle.ViewModelProvider
import app.asset.entry.AssetQueryManager
import app.decoration.MenuUtils
import app.photo.viewmodel.AbstractPhotosFragment
import app.photo.viewmodel.PhotosViewModel
import app.space.SpaceContext
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.AssetQuery

/**
 * Photo grid of the assets whose local ids the host activity hands over through [TextsProvider],
 * such as the matches of a search.
 */
open class AssetsPhotosFragment : AbstractPhotosFragment() {

    /** The host that names the assets to show, by their local ids. */
    interface TextsProvider {
        fun getTexts(): List<String>
    }

    override fun getBottomMenuRes(): Int = MenuUtils.getMenuForMosaic(spaceContext, getMosaicContext())

    override fun createPhotosVm(): PhotosViewModel =
        ViewModelProvider(this, spaceStore)[AssetsViewModel::class.java].apply {
            assetIds = (activity as? TextsProvider)?.getTexts() ?: emptyList()
        }

    /** The assets of the space whose local ids are in [assetIds]. */
    class AssetsViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {
        var assetIds: List<String> = emptyList()

        override fun createAssetQuery(): AssetQuery = AssetQuery.create(spaceContext).assetIds(assetIds)

        override fun createAssetQueryManager(): AssetQueryManager =
            ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }
}
