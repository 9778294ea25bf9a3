/*
 * Click handler that logs the encrypted-space tap and asks the SpaceNavigatorProxy delegate to
 * open the secure area for the fragment. If no delegate is set, only the log happens.
 */
package app.album.child

import app.events.Monitor
import app.space.ui2.SpaceNavigatorProxy

class EncryptedSpaceClick(private val spaceContextWrapper: Ep5AlbumFragment) :()->Unit{
    override fun invoke(){
        Monitor.logGroup01("clickEncryptedSpace")
        SpaceNavigatorProxy.delegate
            ?.openSecure(spaceContextWrapper)
    }
}
