/*
 * Handles clicks in the add-to-space bottom sheet for one asset, wrapped in a one-item list. Only
 * Add clicks are acted on. Depending on the item type, a click either opens the create-space
 * dialog or opens the post feed toward an existing cloud space.
 */
package app.moment.holder

import app.activity.FragmentTracker
import app.space.SpaceContext
import app.events.Monitor
import app.reminder.bubble.BubbleManager
import app.space.ui2.SpaceNavigatorProxy
import app.util2.openPostFeed
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog
import multidex.ListUtils.singletonList

class SpaceSheetClickListener(private val fragment: PreviewMenuFragment, private val asset: AssetEntry) : AddMediasToSpaceBottomSheetDialog.OnClickListener {
    override fun onClick(type: AddMediasToSpaceBottomSheetDialog.Type, item: AddMediasToSpaceBottomSheetDialog.Item) {
        // Every click type other than Add is ignored.
        if (type != AddMediasToSpaceBottomSheetDialog.Type.Add) {
            return
        }
        // Item type 0 creates a new space, type 1 sends the asset to the item's space
        val dialogType = item.type
        if (dialogType != 0) {
            if (dialogType == 1) {
                // An item of type 1 must carry a space, otherwise the !! throws. The space's id
                // becomes a cloud space context.
                val spaceContext = SpaceContext.cloudSpace(item.space!!.id)
                val localOnly = BubbleManager.isLocalOnly(asset)
                // The previous fragment name, the asset's local-only flag and a count of 1 are
                // logged before the context check, so the log is sent even if navigation is then
                // skipped.
                Monitor.logGroup03("sharespace_send", FragmentTracker.previousName(), localOnly, 1)
                // Returns without navigating when the fragment is detached.
                val context = fragment.context ?: return
                fragment.ensureSpaceContext()
                val spaceContext2 = fragment.spaceContext
                SpaceNavigatorProxy.openPostFeed(context, spaceContext2, spaceContext, singletonList(asset))
                return
            }
            // Any item type other than 0 or 1 does nothing.
            return
        }
        // Only type 0 reaches this call.
        PreviewMenuFragment.showCreateSpaceDialog(fragment, singletonList(asset))
    }
}
