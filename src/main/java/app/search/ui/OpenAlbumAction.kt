package app.search.ui

import app.space.router.SpaceRouter
import cn.lorriren.lite.ui.search.SearchResultDetailActivity

class OpenAlbumAction(private val activity: SearchResultDetailActivity) :
    Function1<AlbumItem, Unit> {
    /**
     * Opens the album screen for the tapped item, passing its id under the "albumId" extra.
     */
    override fun invoke(albumItem: AlbumItem) {
        val albumId = albumItem.album.id
        SpaceRouter.route(activity, "//photos/album", null)
            .apply { c.putExtra("albumId", albumId) }
            .b()
    }
}
