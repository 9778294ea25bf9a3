/*
 * Builds the starting AssetFilterState for the photo list. It restores a filter from a saved
 * Bundle, or makes a new one from the held query or the view model's query. It then overlays that
 * filter with the settings that the user state stores as JSON. It also applies a Show or Hide
 * marker to an AssetQuery and saves the same choice in the user preference.
 */
package space.filter

import android.os.Bundle
import app.space.SpaceContext
import app.domain.usecase.SpaceUserState
import app.photo.viewmodel.PhotosViewModel
import app.util3.JsonUtils
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.filter.HideAddedToAlbumAssets

class FilterSettingsLoader(
    val spaceContext: SpaceContext,
    val userState: SpaceUserState,
    private val viewModel: PhotosViewModel
) {
    /**
     * Query used to seed a new filter when the bundle holds none; when it is null, the view model
     * creates one.
     */
    var query: AssetQuery? = null

    /**
     * Returns true only for the Show and Hide markers, after writing the choice to both the query
     * and the user state; any other marker changes nothing and returns false.
     */
    fun applyHideAddedToAlbumFilter(query: AssetQuery, filterable: FilterMarker): Boolean {
        return when {
            filterable == HideAddedToAlbumAssets.Show -> {
                query.hideAssetsWhichAddedToAlbum(false)
                userState.isHideAssetsWhichAddedToAlbum = false
                true
            }
            filterable == HideAddedToAlbumAssets.Hide -> {
                query.hideAssetsWhichAddedToAlbum(true)
                userState.isHideAssetsWhichAddedToAlbum = true
                true
            }
            else -> {
                false
            }
        }
    }

    fun loadFilter(bundle: Bundle?): AssetFilterState {

        var filter = bundle?.getParcelable<LibFilterDelegate.HideTaggedFilter>("asset_filter")
        if (filter == null) {
            filter = LibFilterDelegate.HideTaggedFilter(query ?: viewModel.createAssetQuery())
        }
        val settingsString = userState.getAssetFilters()
        val settings = settingsString?.let {
            JsonUtils.fromJson(
                it,
                FilterSettings::class.java
            )
        }

        // Stored settings are applied on top of a filter restored from the bundle as well as on
        // top of a new one.
        if (settings != null) {
            Logger2.verbose("LibVMFilterHelper", "load filter settings non null")
            // Cloud/local flags are applied only in the main space, where a null stored value also
            // clears the flag. In other spaces they are ignored, and a non-null value is only
            // logged.
            if (spaceContext.isMainSpace()) {
                filter.selected = settings.hasCloud
                filter.checked = settings.hasLocal
            } else {
                if (null == settings.hasLocal && null == settings.hasCloud) {
                    // do nothing
                } else {
                    Logger2.errorMsg("LibVMFilterHelper", "read hasCloud|hasLocal from db, space: ${spaceContext.spaceId}")
                }
            }
            // Each enum setting is applied only when its stored name mapped to a value.
            settings.mimeTypeValue?.let {
                filter.withMimeType(it)
            }

            settings.orderByValue?.let {
                filter.withOrderBy(it)
            }

            settings.viewByValue?.let {
                filter.withViewBy(it)
            }
        }

        return filter
    }

}
