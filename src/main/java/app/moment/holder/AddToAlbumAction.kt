package app.moment.holder

import app.activity.FragmentTracker
import app.events.Monitor
import app.reminder.bubble.BubbleManager
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import common.outline.StringBuilderHelper

class AddToAlbumAction(private val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(assets: List<AssetEntry>) {
        // Returns without opening the dialog when the fragment has no activity.
        val activity = fragment.activity ?: return
        // Upload, logging and adapter refresh run only in completeAction, after the dialog reports
        // completion.
        fragment.addMediasToAlbumViewModel.showAddToAlbumDialog(
            activity,
            assetEntries = assets,
            completeAction = {
                val localCount = BubbleManager.countLocalOnly(assets)
                if (StringBuilderHelper.isEnabled("getInstance().deepMgr") && localCount > 0) {
                    val context = fragment.context
                    if (context != null) {
                        // Uploads a separate copy of the list, or a new empty list when assets
                        // counts as empty.
                        val copy = if (CommonUtils.isCollectionEmpty2(assets)) ArrayList() else ArrayList(assets)
                        BubbleManager.uploadLocalOnly(context, copy, 0, fragment.view)
                    }
                }
                Monitor.logGroup03("album_add", FragmentTracker.instance.currentName(), localCount, assets.size, FragmentTracker.instance.previousName())
                fragment.mediaAdapter.refresh()
            },
            privacyManager = fragment.privacyManager
        )
    }
}
