/*
 * Opens the add-to-album dialog for the chosen assets. When the dialog completes, it may upload
 * local-only assets, then logs an album_add event and schedules a refresh of the fragment's media
 * adapter.
 */
package app.moment.holder

import app.activity.FragmentTracker
import app.events.Monitor
import app.reminder.bubble.BubbleManager
import app.prefs2.SettingsStore
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry

class AddToAlbumAction(private val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(assets: List<AssetEntry>) {
        // Returns without opening the dialog when the fragment has no activity.
        val activity = fragment.activity ?: return
        fragment.addMediasToAlbumViewModel.showAddToAlbumDialog(
            activity,
            medias = assets,
            completeAction = {
                val localCount = BubbleManager.countLocalOnly(assets)
                if (SettingsStore.getInstance().deepMgr && localCount > 0) {
                    // The upload runs only when the deepMgr setting is on and BubbleManager counts
                    // at least one local-only asset. That count is logged whether or not an upload
                    // happens.
                    val context = fragment.context
                    if (context != null) {
                        // The upload gets its own ArrayList copy of the assets, or a new empty
                        // list when the collection is empty, instead of the caller's list.
                        val copy = if (CommonUtils.isCollectionEmpty(assets)) ArrayList() else ArrayList(assets)
                        BubbleManager.uploadLocalOnly(context, copy, 0, fragment.view)
                    }
                }
                Monitor.logGroup03("album_add", FragmentTracker.currentName(), localCount, assets.size, FragmentTracker.previousName())
                fragment.mediaAdapter.scheduleNotify()
            },
            privacyManager = fragment.privacyManager
        )
    }
}
