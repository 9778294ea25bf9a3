/*
 * Adds saved filter settings to the common photo query. FilterSettingsLoader supplies the initial
 * view state from the arguments. It may take over applying a filter and receives each query built
 * here. onFiltersChanged reduces the chosen filters to one value per kind, maps them to fixed
 * string names and stores them as JSON in the space user state. createAssetQuery runs the parent's
 * filter chain first, then adds the hide-added-to-album flag, so that flag holds whichever parent
 * branch was taken.
 */
package app.photo.viewmodel

import android.os.Bundle

import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.filter.AssetFilter

import app.util3.JsonUtils
import app.space.di.ServiceLocator
import app.domain.usecase.SpaceUserState
import space.filter.FilterMarker
import space.filter.FilterSettingsLoader
import space.filter.AssetFilterState
import space.filter.FilterSettings

import app.space.SpaceContext

class FilterablePhotosViewModel(spaceContext: SpaceContext) : CommonPhotosViewModel(spaceContext) {
    private val userState: SpaceUserState = ServiceLocator.getSpaceComponent(spaceContext).getUserState()
    /**
     * The helper gets a reference to this view model while the view model's fields are still being
     * initialised.
     */
    private val filterHelper: FilterSettingsLoader = FilterSettingsLoader(spaceContext, userState, this)

    override fun applyFilter(query: AssetQuery, filterable: FilterMarker) {
        // A true result means the helper applied the filter itself, so the parent's handling is
        // skipped.
        if (filterHelper.applyHideAddedToAlbumFilter(query, filterable)) {
            return
        }
        super.applyFilter(query, filterable)
    }

    override fun onFiltersChanged(filters: List<FilterMarker>) {
        // Null marks a filter kind that was not chosen. It is passed to FilterSettings as null
        // rather than kept from earlier saved settings.
        var cloudStatus: Boolean? = null
        var localStatus: Boolean? = null
        var viewBy: AssetFilter.ViewBy? = null
        var orderBy: AssetFilter.OrderBy? = null
        var mimeType: AssetFilter.MimeType? = null
        // A later filter of the same kind overwrites an earlier one. For example, ViewBy.Daily
        // then ViewBy.Yearly stores "yearly".
        for (filterable in filters) {
            // The cloud/local state filter is not stored for these spaces
            if ((filterHelper.spaceContext.isSharedSpace || filterHelper.spaceContext.isLocalOnly())
                    && filterable is PhotosViewModel.CloudLocalState) {
                continue
            }
            // Filter kinds not listed here are ignored.
            when (filterable) {
                is PhotosViewModel.CloudLocalState -> {
                    cloudStatus = filterable.cloudStatus
                    localStatus = filterable.localStatus
                }
                is AssetFilter.ViewBy -> viewBy = filterable
                is AssetFilter.OrderBy -> orderBy = filterable
                is AssetFilter.MimeType -> mimeType = filterable
                else -> continue
            }
        }
        var viewByName: String? = null

        // Each value maps to a fixed lowercase name. Any other value, or null, leaves the name
        // null.
        when (viewBy) {
            AssetFilter.ViewBy.Daily -> viewByName = "daily"
            AssetFilter.ViewBy.Monthly -> viewByName = "monthly"
            AssetFilter.ViewBy.Yearly -> viewByName = "yearly"
            else -> {}
        }

        var orderByName: String? = null
        when (orderBy) {
            AssetFilter.OrderBy.CreateTimeDesc -> orderByName = "create_time_desc"
            AssetFilter.OrderBy.UploadTimeDesc -> orderByName = "upload_time_desc"
            else -> {}
        }

        var mimeTypeName: String? = null
        when (mimeType) {
            AssetFilter.MimeType.All -> mimeTypeName = "all"
            AssetFilter.MimeType.Photo -> mimeTypeName = "photo"
            AssetFilter.MimeType.Video -> mimeTypeName = "video"
            AssetFilter.MimeType.Gif -> mimeTypeName = "gif"
            else -> {}
        }

        // All five fields are written on every change, replacing the whole stored JSON.
        filterHelper.userState.setAssetFilters(JsonUtils.toJson(
                FilterSettings(cloudStatus, localStatus, viewByName, orderByName,
                        mimeTypeName)))
    }

    override fun createAssetQuery(): AssetQuery {
        val assetQuery = super.createAssetQuery()
        // The hide flag is read from user state on each build, so a change takes effect on the
        // next query.
        assetQuery.hideAssetsWhichAddedToAlbum(filterHelper.userState.isHideAssetsWhichAddedToAlbum)
        // The helper keeps the latest query for its own use.
        filterHelper.query = assetQuery
        return assetQuery
    }

    override fun createViewState(arguments: Bundle?): AssetFilterState {
        return filterHelper.loadFilter(arguments)
    }
}
