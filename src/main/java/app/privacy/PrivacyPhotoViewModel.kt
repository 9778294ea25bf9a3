/*
 * Photo viewmodel for the privacy grid that routes filtering through a FilterSettingsLoader built
 * from the space's user state.
 */
package app.privacy

import android.os.Bundle
import app.photo.viewmodel.CommonPhotosViewModel
import app.space.SpaceContext
import app.space.di.ServiceLocator
import space.filter.AssetFilterState
import space.filter.FilterMarker
import space.filter.FilterSettingsLoader
import cn.lorriren.domain.core.entity.AssetQuery

class PrivacyPhotoViewModel(sc: SpaceContext) : CommonPhotosViewModel(sc) {
    val userState = ServiceLocator.get(sc).userState
    val privacyFilter = FilterSettingsLoader(sc, userState, this)
    override fun applyFilter(assetQuery: AssetQuery, filterable: FilterMarker) {
        // When the loader's hide-added-to-album filter handles the query, the base filter is
        // skipped; super applies only otherwise.
        if (!privacyFilter.applyHideAddedToAlbumFilter(assetQuery, filterable)) {
            super.applyFilter(assetQuery, filterable)
        }
    }

    override fun createViewState(state: Bundle?): AssetFilterState {
        return privacyFilter.loadFilter(state)
    }

    override fun createAssetQuery(): AssetQuery {
        val query = super.createAssetQuery()
        // The new query takes the user's hide setting and is handed to the loader, which later
        // filter calls act on.
        query.hideAssetsWhichAddedToAlbum(privacyFilter.userState.isHideAssetsWhichAddedToAlbum)
        privacyFilter.query = query
        return query
    }
}
