/*
 * Opens the album screen for a tapped album item by routing from the activity to "//photos/album"
 * with the album's id as "albumId".
 */
package app.search.ui

import app.router.Router
import cn.lorriren.lite.ui.search.SearchResultDetailActivity

internal class OpenAlbumAction(private val activity: SearchResultDetailActivity) :
    Function1<AlbumItem, Unit> {
    override fun invoke(albumItem: AlbumItem) {
        val albumId = albumItem.album.id
        Router.buildRoute(activity, "//photos/album", null)
            .apply { intent.putExtra("albumId", albumId) }
            .open()
    }
}
