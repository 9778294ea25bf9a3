package app.moment.holder

import app.base.ui.backup.AssetBackupHelper
import app.util.DeepManagerCheck
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog

/**
 * Opens the space picker for a selection; the sheet's other callback saves the assets locally.
 */
class AddToSpaceDialogAction(val owner: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {

    override fun invoke(mediaList: List<AssetEntry>) {
        AddMediasToSpaceBottomSheetDialog(
                owner.spaceContext,
                AddMediasToSpaceBottomSheetDialog.Type.Add,
                AddToSpaceListener(owner, mediaList),
                { saveAssets(mediaList, owner) }
        ).show(owner.activity?.supportFragmentManager?: return, "addMediasToSpaceBottomSheet")
    }

    companion object {
        fun saveAssets(assets: List<AssetEntry>, owner: CommonPhotosFragment) {
            val batchId = AssetBackupHelper.instance.countAssets(assets)
            // Prompts for backup only when the check is enabled and the count is positive.
            if (DeepManagerCheck.isEnabled("getInstance().deepMgr") && batchId > 0) {
                val context = owner.context
                if (context != null) {
                    AssetBackupHelper.instance.showBackupPrompt(context, assets, 0, owner.view)
                }
            }
            // Selection is cleared whether or not a prompt was shown.
            CommonPhotosFragment.dispatchAfterSave(owner).clearSelection()
        }

    }
}
