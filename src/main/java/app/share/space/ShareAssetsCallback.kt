/*
 * Receives the assets picked after a space is created and opens the post feed for that space with
 * them, using the current context as the source.
 */
package app.share.space

import app.album.ui.AssetListCallback
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy
import app.util2.openPostFeed
import cn.lorriren.domain.core.entity.AssetEntry
import module.provider.Space2

class ShareAssetsCallback (fragment: SpaceListFragment2,
                           event: Space2
): AssetListCallback(){

    val fragment: SpaceListFragment2
    val event: Space2

    init {
        this.fragment = fragment
        this.event = event

    }

    override fun onResult(assets: MutableList<AssetEntry>?) {
        // A null result ends here, but an empty list is still passed on to the feed.
        var list = assets ?: return
        // A detached fragment has a null context, so nothing opens.
        fragment.context?.also { context ->
            SpaceNavigatorProxy.openPostFeed(
                context, SpaceContext.current(),
                SpaceContext.cloudSpace(event.id), list
            )
        }
    }

}
