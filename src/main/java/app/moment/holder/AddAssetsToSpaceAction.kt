/*
 * Hides the given assets through AlbumAssetActions in the space context held by the fragment's
 * view model, then asks the fragment's media adapter to schedule a refresh.
 */
package app.moment.holder

import app.album.action.AlbumAssetActions
import cn.lorriren.domain.core.entity.AssetEntry

class AddAssetsToSpaceAction(private val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(assets: List<AssetEntry>) {
        val context = fragment.context
        // Nothing happens when the fragment is detached and has no context.
        if (context != null) {
            val viewModel = fragment.addMediasToAlbumViewModel
            val spaceContext = viewModel.spaceContext
            AlbumAssetActions.hideAssets(
                context,
                { fragment.mediaAdapter.scheduleNotify() },
                spaceContext,
                assets
            )
        }
    }
}
