/*
 * Shows the add-to-space bottom sheet for assets chosen in a CommonPhotosFragment. Item clicks go
 * to AddToSpaceListener, and the sheet's extra callback runs saveAssets, which may upload
 * local-only assets and then ends the adapter's edit mode.
 */
package app.moment.holder

import app.prefs2.SettingsStore
import app.reminder.bubble.BubbleManager
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog

class AddToSpaceDialogAction(val owner: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {

    override fun invoke(mediaList: List<AssetEntry>) {
        // The dialog is built before the activity check, but if the fragment has no activity,
        // invoke returns before show is called.
        AddMediasToSpaceBottomSheetDialog(
                owner.spaceContext,
                AddMediasToSpaceBottomSheetDialog.Type.Add,
                AddToSpaceListener(owner, mediaList),
                { saveAssets(mediaList, owner) }
        ).show(owner.activity?.supportFragmentManager?: return, "addMediasToSpaceBottomSheet")
    }

    companion object {
        fun saveAssets(assets: List<AssetEntry>, owner: CommonPhotosFragment) {
            val batchId = BubbleManager.countLocalOnly(assets)
            // Upload runs only when the deepMgr setting is on and at least one asset counts as
            // local-only, while stopEdit runs in every case.
            if (SettingsStore.getInstance().deepMgr && batchId > 0) {
                val context = owner.context
                if (context != null) {
                    BubbleManager.uploadLocalOnly(context, assets, 0, owner.view)
                }
            }
            owner.mediaAdapter.stopEdit()
        }

    }
}
