/*
 * Click handler that logs the tap and opens the tag route for Ep5AlbumFragment with tagId 70001.
 */
package app.album.child

import app.events.Monitor
import app.router.Router

class FavoritesClick(private val spaceContextWrapper: Ep5AlbumFragment) :()->Unit{
    override fun invoke() {
        Monitor.logGroup01("clickFavorites")
        // Only the tagId extra differs from HideClick.
        val route = Router.navigate(spaceContextWrapper, "//photos/tag", null)
        route.intent.putExtra("tagId", 70001L)
        route.open()
    }
}
