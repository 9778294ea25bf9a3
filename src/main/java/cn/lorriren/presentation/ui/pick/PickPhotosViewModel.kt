/*
 * Adapts the common photo model for picking. A nonzero tagId, peopleId or albumId, checked in that
 * order, replaces the inherited query. Otherwise the parent's mode-based query is used, and in
 * every case pickQueryFactory, when set, gets the last say.
 */
package cn.lorriren.presentation.ui.pick

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.photo.CommonPhotosViewModel

class PickPhotosViewModel(spaceContext: SpaceContext) : CommonPhotosViewModel(spaceContext) {
    var tagId = 0L
    var peopleId = 0L
    var albumId = 0L

    var pickQueryFactory: PickQueryFactory? = null

    private var libMode2 = false

    /**
     * libMode is backed by libMode2 and starts false here, so the parent's whitelist branch stays
     * off unless it is turned on.
     */
    override var libMode: Boolean
        get() = libMode2
        set(value) {
            libMode2 = value
        }

    override fun getAssetQuery(): AssetQuery {
        var query = AssetQuery.create(context)
        when {
            tagId != 0L -> {
                query.tagId(tagId)
            }
            peopleId != 0L -> {
                query.peopleId(peopleId)
            }
            albumId != 0L -> {
                query.albumId(albumId)
            }
            else -> {
                query = super.getAssetQuery()
            }
        }

        pickQueryFactory?.configure(query)
        return query
    }

    override fun reset() {
        super.reset()
        // super.reset sets libMode to true through this override, so libMode2 must be cleared
        // after it.
        libMode2 = false
        tagId = 0
        peopleId = 0
        albumId = 0
    }

    private val TAG = "PickPhotosViewModel"
}
