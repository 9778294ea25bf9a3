/*
 * Receives the assets picked in the album and opens the post-feed screen for the given cloud space
 * with them.
 */
package app.share.space

import app.album.ui.AssetListCallback
import app.space.SpaceContext
import module.provider.Space2
import app.space.ui2.SpaceNavigatorProxy
import app.util2.openPostFeed
import cn.lorriren.domain.core.entity.AssetEntry

class SpaceAssetsResultHandler(
        private val host: SpaceListFragment,
        private val space: Space2
) : AssetListCallback() {
    override fun onResult(list: MutableList<AssetEntry>?) {

        // A null result does nothing, and so does a fragment that is no longer attached and has no
        // context.
        if (list != null) {
            (host.context)?.let {
                // Passes SpaceContext.mySpace() and the cloud-space context built from space.id,
                // followed by the picked list.
                SpaceNavigatorProxy.openPostFeed(it, SpaceContext.mySpace(),SpaceContext.cloudSpace(space.id),list)
            }
        }
    }
}
