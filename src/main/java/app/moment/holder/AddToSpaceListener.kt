package app.moment.holder

import app.base.space.SpaceNavigation
import app.base.ui.backup.AssetBackupHelper
import app.common.page.PageTracker
import app.common.stat.StatReporter
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog

/**
 * Click handler for the space-picker sheet opened from a photo grid; it sends the given assets to
 * the chosen space or opens the create-space flow.
 */
class AddToSpaceListener(
    val host: CommonPhotosFragment,
    val assets: List<AssetEntry>
) : AddMediasToSpaceBottomSheetDialog.OnClickListener {

    override fun onClick(
        type: AddMediasToSpaceBottomSheetDialog.Type,
        item: AddMediasToSpaceBottomSheetDialog.Item
    ) {
        // Only the Add sheet type acts; clicks from any other type are ignored.
        when (type) {
            AddMediasToSpaceBottomSheetDialog.Type.Add -> {
                when (item.type) {
                    // Item type 0 opens the create-space dialog; 1 picks an existing space; other
                    // values do nothing.
                    0 -> CommonPhotosFragment.showCreateSpaceDialog(host,assets)
                    1 -> {
                        // An item without a space is ignored.
                        val space = item.space ?: return
                        val spaceCtx = SpaceContext.cloudSpace(space.id)
                        val batchId = AssetBackupHelper.instance.countAssets(assets)
                        StatReporter.report(
                            "sharespace_send",PageTracker.instance.previousName(), batchId, assets.size
                        )
                        // The stat above is reported even when the host is detached and no
                        // navigation happens.
                        val context = host.context ?: return
                        val fromSpaceContext = host.spaceContext
                        SpaceNavigation.navigator?.sendToSpace(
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
