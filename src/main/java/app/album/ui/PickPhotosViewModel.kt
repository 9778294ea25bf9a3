/*
 * Builds the asset query for the pick screen. A base query is chosen from tagId, peopleId or
 * albumId, in that order, or else taken from the parent. The pick mode set by the fragment then
 * narrows it. createViewState restores a saved filter or wraps a fresh query.
 */
package app.album.ui

import android.os.Bundle
import app.photo.viewmodel.CommonPhotosViewModel
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery
import space.filter.AssetFilterState
import space.filter.LibFilterDelegate
import app.album.ui.JsonPolymorphic.EmptyTypeB as AllMedia
import app.album.ui.JsonPolymorphic.EmptyTypeC as LocalPhotos
import app.album.ui.JsonPolymorphic.EmptyTypeD as MySpaceLocalPhotos
import app.album.ui.JsonPolymorphic.EmptyTypeF as StillImages
import app.album.ui.JsonPolymorphic.EmptyTypeG as PhotosOnly

class PickPhotosViewModel(spaceContext: SpaceContext) : CommonPhotosViewModel(spaceContext) {
    /**
     * Zero means unset; only the first non-zero of tagId, peopleId and albumId shapes the base
     * query.
     */
    var tagId: Long = 0
    var peopleId: Long = 0
    var albumId: Long = 0
    private var pickQueryFactory: PickModeHolder? = null

    fun setPickQueryFactory(pickQueryFactory: PickModeHolder) {
        this.pickQueryFactory = pickQueryFactory
    }

    /** The position of the asset with this id among the loaded assets, or -1 when it is not there. */
    fun indexOf(id: String): Int = assetsLiveData.value?.indexOfFirst { it.id == id } ?: -1

    override var isPhotoLibFilterEnabled = false

    override fun createAssetQuery(): AssetQuery {
        var query: AssetQuery = AssetQuery.create(spaceContext)
        if (tagId != 0L) {
            query.tagId(tagId)
        } else if (peopleId != 0L) {
            query.peopleId(peopleId)
        } else if (albumId != 0L) {
            // query album
            query.albumId(albumId)
        } else {
            query = super.createAssetQuery()
        }
        // A missing holder, a null mode or any other mode type leaves the base query unchanged.
        if (pickQueryFactory != null) {
            val holder: PickModeHolder = pickQueryFactory!!
            val pickMode: JsonPolymorphic? = holder.pickMode
            // Limits the base query to still images and adds the album id carried by the mode.
            if (pickMode is JsonPolymorphic.AlbumRef) {
                query = query
                    .excludeVideo()
                    .isGif(false)
                    .albumId(pickMode.albumId)
            } else if (pickMode is AllMedia) {
                // get all
            } else if (pickMode is PhotosOnly ||
                pickMode is StillImages
            ) {
                query = query.excludeVideo().isGif(false)
            } else if (pickMode is LocalPhotos) {
                query = query.excludeVideo().isGif(false).filterLocal()
            } else if (pickMode is MySpaceLocalPhotos) {
                // Drops the base query entirely, including any tag, people or album restriction,
                // and queries locally present stills in mySpace.
                query = AssetQuery.create(SpaceContext.mySpace())
                    .excludeVideo().isGif(false).hasLocal(true)
            } else if (pickMode is JsonPolymorphic.SizeRange) {
                // The width and height bounds come from the mode. For example, max 4000x3000 and
                // min 100x100 keep only stills inside that box.
                query = query.excludeVideo().isGif(false).assetMaxSize(
                    pickMode.maxWidth, pickMode.maxHeight
                ).assetMinSize(pickMode.minWidth, pickMode.minHeight)
            }
        }

        return query
    }

    override fun createViewState(savedInstanceState: Bundle?): AssetFilterState {
        // A filter saved under "asset_filter" wins, so a restored screen keeps its saved query
        // instead of rebuilding it.
        val filterState = if (savedInstanceState == null) null else savedInstanceState.getParcelable<LibFilterDelegate.HideTaggedFilter>("asset_filter")
        return filterState ?: LibFilterDelegate.HideTaggedFilter(createAssetQuery())
    }
}
