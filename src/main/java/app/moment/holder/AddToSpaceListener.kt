/*
 * Handles clicks in the add-to-space bottom sheet for a fixed list of assets from a
 * CommonPhotosFragment. Item type 0 hands the assets to the host's confirm-then-run flow. Item
 * type 1 logs a send event and opens the post feed for the chosen cloud space.
 */
package app.moment.holder

import app.activity.FragmentTracker
import app.events.Monitor
import app.reminder.bubble.BubbleManager
import app.space.ui2.SpaceNavigatorProxy
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog

class AddToSpaceListener(
    val host: CommonPhotosFragment,
    val assets: List<AssetEntry>
) : AddMediasToSpaceBottomSheetDialog.OnClickListener {

    override fun onClick(
        type: AddMediasToSpaceBottomSheetDialog.Type,
        item: AddMediasToSpaceBottomSheetDialog.Item
    ) {
        // Only the Add sheet type is handled, and item types other than 0 and 1 are ignored.
        when (type) {
            AddMediasToSpaceBottomSheetDialog.Type.Add -> {
                when (item.type) {
                    0 -> host.showConfirmThenRun(assets)
                    1 -> {
                        // A type-1 item without a space does nothing and logs nothing.
                        val space = item.space ?: return
                        val spaceCtx = SpaceContext.cloudSpace(space.id)
                        val batchId = BubbleManager.countLocalOnly(assets)
                        // The event is logged before the context check, so it is recorded even
                        // when the host is detached and no feed opens.
                        Monitor.logGroup03(
                            "sharespace_send",FragmentTracker.previousName(), batchId, assets.size
                        )
                        val context = host.context ?: return
                        val fromSpaceContext = host.spaceContext
                        // If no navigator delegate is set, the safe call skips the navigation.
                        SpaceNavigatorProxy.delegate?.openPostFeed(
                            context,
                            fromSpaceContext, spaceCtx, assets, "首页tab", batchId, assets.size
                        )
                        return
                    }
                }
            }
            else -> {}
        }
    }

}
