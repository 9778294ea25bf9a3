/*
 * Receives the photos picked after a space is created and opens the post feed, which shares them
 * from the user's own space into that new cloud space.
 */
package app.space

import app.album.ui.AssetListCallback
import app.space.ui2.SpaceNavigatorProxy
import app.util2.openPostFeed
import cn.lorriren.domain.core.entity.AssetEntry
import module.provider.Space2
import app.space.SpaceContext

class AssetPickCallback(
    val fragment: SpaceUsageFragment,
    val space: Space2
) : AssetListCallback() {
    override fun onResult(entries: List<AssetEntry>?) {
        if (entries != null) {
            // A null result, or a fragment no longer attached to a context, opens nothing.
            fragment.context?.let { ctx ->
                SpaceNavigatorProxy.openPostFeed(
                    ctx,
                    SpaceContext.mySpace(),
                    SpaceContext.cloudSpace(space.id),
                    entries
                )
            }
        }
    }
}
