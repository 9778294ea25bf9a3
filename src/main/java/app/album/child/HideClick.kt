/*
 * Click handler that logs the tap and opens the tag route for Ep5AlbumFragment with tagId 70003.
 */
package app.album.child

import app.events.Monitor
import app.router.Router

class HideClick(private val spaceContextWrapper: Ep5AlbumFragment):()->Unit{
    override fun invoke() {
        Monitor.logGroup01("clickHide")
        val route = Router.navigate(spaceContextWrapper, "//photos/tag", null)
        route.intent.putExtra("tagId", 70003L)
        route.open()
    }
}
