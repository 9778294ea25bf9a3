/*
 * Receives the assets picked after a new shared space is created and opens the post feed for them
 * inside that space's cloud context.
 */
package app.settings

import app.album.ui.AssetListCallback
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy
import app.util2.openPostFeed
import cn.lorriren.domain.core.entity.AssetEntry
import module.provider.Space2

class AssetPickCallback(private val settingsFragment: SettingsFragment, private val space: Space2) : AssetListCallback() {

    override fun onResult(assets: List<AssetEntry>?) {
        // Returns without navigating when the picker gives a null list or the fragment no longer
        // has a context.
        val assets = assets ?: return
        val context = settingsFragment.context ?: return
        SpaceNavigatorProxy.openPostFeed(
                context,
                SpaceContext.current(),
                SpaceContext.cloudSpace(space.id),
                assets
        )
    }
}
